/*
 * Pairs a status code with optional data and error. success sets SUCCESS with no error. failure
 * sets ERROR and keeps the data as well, so callers must check status rather than data.
 */
package app.orderview

data class RepositoryResult<out T>(
    val status: Int,
    val data: T?,
    val error: Throwable?,
) {
    /** The values of [status]. */
    object Status {
        const val SUCCESS = 1
        const val ERROR = 2
    }

    companion object Factory {
        fun <T> success(data: T): RepositoryResult<T> {
            return RepositoryResult(Status.SUCCESS, data, null)
        }

        fun <T> failure(data: T, error: Throwable): RepositoryResult<T> {
            return RepositoryResult(Status.ERROR, data, error)
        }
    }
}
