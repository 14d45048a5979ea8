package app.login.result

/**
 * The outcome of a third-party sign-up, as the terms sheet shows it: [SIGNED_IN], [FAILED] (with
 * [messageRes]), [CANCELLED] (try again), [ACCOUNT_EXISTS], [NO_CONNECTION].
 */
class ResultData(val code: Int, val messageRes: Int? = null) {
    companion object {
        const val SIGNED_IN = 1
        const val FAILED = 2
        const val CANCELLED = 4
        const val ACCOUNT_EXISTS = 6
        const val NO_CONNECTION = 7
    }
}
