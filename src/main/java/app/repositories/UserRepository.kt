package app.repositories

import android.content.Context
import app.analytics.EventTrackingManager
import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.user.response.Impact
import order.dao.CartDao
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.OrderDao
import order.dao.Session
import order.dao.UserManager

/**
 * The signed-in user's data: fetched and updated through the API and kept in [UserManager].
 * Every call checks the token first and, after a 401 with a successful refresh, is sent once more.
 */
class UserRepository(
    private val context: Context,
    val api: TgtgApi,
    private val errorSettingsRouter: ErrorSettingsRouter,
    private val userManager: UserManager,
    private val localStore: LocalStore,
    private val eventTrackingManager: EventTrackingManager,
    private val cartDao: CartDao,
    private val orderDao: OrderDao,
    private val session: Session
) {

    /** Loads the user's profile and keeps it as the current user. */
    suspend fun fetchUser(): UserData {
        val user = TokenRefresher.withToken { api.getUser() }
        userManager.setUser(user)
        return user
    }

    /** Loads the user's settings and keeps them as the current settings. */
    suspend fun fetchUserSettings(): UserSettings {
        val settings = TokenRefresher.withToken { api.getUserSettings() }
        userManager.setUserSettings(settings)
        return settings
    }

    /** Sends the changed profile; the server's copy becomes the current user. */
    suspend fun updateUser(user: UserData): UserData? {
        val updated = TokenRefresher.withToken { api.updateUser(user) }
        userManager.setUser(updated)
        return updated
    }

    /** Loads the signed-in user's impact statistics. */
    suspend fun getImpact(): Impact = TokenRefresher.withToken { api.getImpact(userManager.getUserId().orEmpty()) }
}
