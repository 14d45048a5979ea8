package errors

import retrofit2.HttpException

/** A refusal of the app's server: the HTTP [code] and the server's [message]. */
class ApiException(val code: Int, message: String?, cause: Throwable?) : Exception(message, cause) {

    companion object {
        /** The server's refusal behind [error], or null when [error] is no answer of the server. */
        @JvmStatic
        fun from(error: Throwable): ApiException? =
            (error as? HttpException)?.let { ApiException(it.code(), it.response()?.errorBody()?.string() ?: it.message(), it) }
    }
}
