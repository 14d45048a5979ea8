package order.dao

/** The app's local store, one for the process, reached as `LocalStore.instance`. */
class LocalStore private constructor() {

    companion object {
        @JvmField
        val instance: LocalStore = LocalStore()
    }
}
