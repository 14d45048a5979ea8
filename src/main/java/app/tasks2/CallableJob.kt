package app.tasks2

import java.util.concurrent.Callable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs [callable] and resumes [continuation] with its result, or with the thrown failure.
 */
class CallableJob(
    val callable: Callable<Any?>,
    val continuation: xl.j_2<Any?>
) {

    fun run() {
        // Exceptions from call() reach the continuation as a failure instead of escaping run().
        runCatching {
            val result = callable.call()
            continuation.resume(result)
        }.onFailure {
            continuation.resumeWithException(it)
        }
    }

}
