package sync

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

/**
 * The scope of the background syncs started when the app comes to the foreground; a failed sync
 * (offline, refused) does not cancel the other and is only logged: the next start tries again.
 */
class SyncScope : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.w(e, "sync failed") }
}
