package app.orderview

data class RepositoryResult<T : Any>(
    val status: Int,
    val data: T?,
    val error: Throwable?,
) {
    class Factory internal constructor() {
        /**
         * Failure results use status 2 and may still carry data.
         */
        fun failure(data: Any?, error: Throwable): RepositoryResult<Any> {
            return RepositoryResult(2, data, error)
        }
    }

    companion object {
        val FACTORY = Factory()
    }
}
