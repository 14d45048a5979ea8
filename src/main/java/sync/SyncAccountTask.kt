package sync

import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import kotlinx.coroutines.CoroutineScope
import order.dao.UserManager
import kotlin.coroutines.Continuation

/**
 * Reloads the signed-in user and the user's settings from the server, keeps them in [UserManager]
 * and hands them to the analytics user sync; then the user's saved recommendation preferences. Launched as the block of a [SyncScope].
 */
class SyncAccountTask(completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = ApiClientHolder.getInstance().api
        val user = TokenRefresher.withToken { api.getUser() }
        UserManager.setUser(user)
        val settings = TokenRefresher.withToken { api.getUserSettings() }
        UserManager.setUserSettings(settings)
        EventTrackingManager.syncBrazeUser(user, settings)
        UserManager.itemPreferences = TokenRefresher.withToken { api.getItemPreferences(user.userId!!) }
    }
}
