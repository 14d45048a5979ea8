package order.dao

import android.content.Context
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.json.Json
import preferences.AppPreferences

/**
 * Holds the signed-in user. Reached from Kotlin as `UserManager`, from Java as `UserManager.instance`
 * or `UserManager.getInstance()`.
 */
object UserManager {

    @JvmField
    val instance: UserManager = this

    @JvmStatic
    fun getInstance(): UserManager = this

    lateinit var appContext: Context

    /**
     * The signed-in user, kept in the settings (TGTG.PREF) as well, so that the next launch starts
     * signed in (AppLifecycleListener then reloads the user from the server).
     */
    private var signedInUser: UserData? = null
        get() = field ?: AppPreferences.settings.getString(KEY_USER, null)
            ?.let { runCatching { json.decodeFromString(UserData.serializer(), it) }.getOrNull() }
            ?.also { field = it }
        set(value) {
            field = value
            val edit = AppPreferences.settings.edit()
            if (value == null) edit.remove(KEY_USER) else edit.putString(KEY_USER, json.encodeToString(UserData.serializer(), value))
            edit.apply()
        }

    private const val KEY_USER = "signedInUser"

    private val json = Json { ignoreUnknownKeys = true }

    private var settings: UserSettings? = null

    /** The signed-in user, or an empty one (no user id) when nobody is signed in. */
    fun currentUser(): UserData = signedInUser ?: UserData()

    fun getUser(): UserData = currentUser()

    fun currentUserData(): UserData = currentUser()

    fun getUserData(): UserData = currentUser()

    fun getUserId(): String? = signedInUser?.userId

    fun setUser(user: UserData) {
        signedInUser = user
    }

    fun setUserSettings(userSettings: UserSettings) {
        settings = userSettings
        manufacturerListener?.onManufacturerAvailabilityChanged(userSettings.showManufacturerItems)
    }

    /** The main screen's bottom bar, told when new settings show or hide the manufacturer items. */
    var manufacturerListener: ManufacturerAvailabilityListener? = null

    /** The signed-in user's settings, or empty ones before they are loaded. */
    fun settings(): UserSettings = settings ?: UserSettings()

    /** Same as [settings]. */
    val current: UserSettings get() = settings()

    fun getSettings(): UserSettings = settings()

    private var appSettings: AppSettings? = null

    /** The app settings, see [getAppSettings]. */
    fun appSettings(): AppSettings = getAppSettings()

    /** Whether the server asks the app to show its panic message (an outage notice). */
    fun isPanic(): Boolean = !getAppSettings().panicMessage.isNullOrEmpty()

    /** Whether the signed-in user still has to confirm their e-mail address. */
    fun isEmailVerificationNeeded(): Boolean = isLoggedIn() && !currentUser().isUserEmailVerified

    /** The app settings last loaded from the server, or empty ones before that. */
    fun getAppSettings(): AppSettings = appSettings ?: AppSettings()

    fun setAppSettings(settings: AppSettings) {
        appSettings = settings
    }

    /** The user's item preferences (recommendations) as last loaded or saved; empty ones before that. */
    var itemPreferences: UserItemPreferences? = null

    fun getPreferences(): UserItemPreferences = itemPreferences ?: UserItemPreferences()

    /** Nobody is signed in any more. */
    fun removeUser() {
        signedInUser = null
        settings = null
        itemPreferences = null
    }

    fun isLoggedIn(): Boolean = !signedInUser?.userId.isNullOrEmpty()
}
