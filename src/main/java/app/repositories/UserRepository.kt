package app.repositories

import android.content.Context
import app.analytics.EventTrackingManager
import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.user.requests.EmailChangeRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.EmailStatusResponse
import com.app.tgtg.model.remote.user.response.Impact
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import order.dao.CartDao
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.OrderDao
import order.dao.Session
import order.dao.UserManager
import preferences.AppPreferences
import com.app.tgtg.model.remote.manufacturer.request.UpdateConsentRequest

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

    /** The money the signed-in user saved. */
    suspend fun getMoneySaved(): MoneySavedResponse = TokenRefresher.withToken { api.getMoneySaved(userManager.getUserId().orEmpty()) }

    /** The CO2e the signed-in user avoided, in kg. */
    suspend fun getCo2eSaved(): Co2eSavedResponse = TokenRefresher.withToken { api.getCo2eSaved(userManager.getUserId().orEmpty()) }

    /** Asks the server to delete the signed-in user; the server's answer, or null without one. */
    suspend fun deleteUser(request: DeleteUserRequest): Any? =
        TokenRefresher.withToken { api.deleteUser(userManager.getUserId().orEmpty(), request) }

    /** Asks the server to mail the signed-in user's data to the request's address. */
    suspend fun exportUserData(request: ExportUserRequest): Any? =
        TokenRefresher.withToken { api.exportUserData(userManager.getUserId().orEmpty(), request) }

    /**
     * Forgets the signed-in user on this device: the user, the settings, the login tokens, the
     * user's orders kept on the device and the push token registered for the user.
     */
    suspend fun removeUser() {
        userManager.removeUser()
        ApiClientHolder.accessToken = null
        ApiClientHolder.forgetRefreshToken()
        AppPreferences.appsettings.edit().remove("pushToken").apply()
        com.app.tgtg.gateway.local.LocalDatabase.getInstance(UserManager.appContext).orderDao().deleteAll()
    }

    /** Where the user's e-mail stands: verified, or a change or the current address waiting for verification. */
    suspend fun getEmailStatus(): EmailStatusResponse? = TokenRefresher.withToken { api.getEmailStatus() }

    /** Asks to change the user's e-mail to [email]; the server mails a verification link there. */
    suspend fun changeEmail(email: String) {
        TokenRefresher.withToken { api.requestEmailChange(EmailChangeRequest(email)) }
    }

    /** Mails the verification link to the user's current address again. */
    suspend fun resendVerificationEmail() {
        val email = userManager.currentUser().email.orEmpty()
        TokenRefresher.withToken { api.resendWelcomeEmail(ResendWelcomeEmailRequest(email)) }
    }

    /** Loads the signed-in user's impact statistics. */
    suspend fun getImpact(): Impact = TokenRefresher.withToken { api.getImpact(userManager.getUserId().orEmpty()) }

    /** Approves the terms the request names; the caller checks the token and retries after a 401. */
    suspend fun updateConsent(request: UpdateConsentRequest) {
        api.approveTerms(request)
    }
}
