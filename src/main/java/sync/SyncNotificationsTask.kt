package sync

import app.analytics.EventTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Hands the system's notification permission of the app to the analytics push opt-in, which
 * sends it only when it changed. Launched as the block of a [SyncScope].
 */
class SyncNotificationsTask(val areNotificationsEnabled: Boolean, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EventTrackingManager.setPushOptIn(areNotificationsEnabled)
    }
}
