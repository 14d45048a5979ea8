package order.dao

import android.content.Context
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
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
     * The signed-in user and the user's settings, kept in the settings (TGTG.PREF) as well, so that
     * the next launch starts signed in (AppLifecycleListener then reloads both from the server) and
     * a link followed at that start finds the settings (the blog link).
     */
    private var signedInUser: UserData? by Stored("signedInUser", UserData.serializer())

    private var savedSettings: UserSettings? by Stored("signedInUserSettings", UserSettings.serializer())

    private val json = Json { ignoreUnknownKeys = true }

    /** A value held in memory and as JSON under [key] in the settings; null removes it. */
    private class Stored<T : Any>(private val key: String, private val serializer: KSerializer<T>) : ReadWriteProperty<Any?, T?> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value ?: AppPreferences.settings.getString(key, null)
            ?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }
            ?.also { value = it }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            this.value = value
            val edit = AppPreferences.settings.edit()
            if (value == null) edit.remove(key) else edit.putString(key, json.encodeToString(serializer, value))
            edit.apply()
        }
    }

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
        savedSettings = userSettings
        // The bottom bar is told on the main thread (the account sync sets the settings from a background one).
        val show = userSettings.showManufacturerItems
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) manufacturerListener?.onManufacturerAvailabilityChanged(show)
        else android.os.Handler(android.os.Looper.getMainLooper()).post { manufacturerListener?.onManufacturerAvailabilityChanged(show) }
    }

    /** The main screen's bottom bar, told when new settings show or hide the manufacturer items. */
    var manufacturerListener: ManufacturerAvailabilityListener? = null

    /** The signed-in user's settings, or empty ones before they are loaded. */
    fun settings(): UserSettings = savedSettings ?: UserSettings()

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
        savedSettings = null
        itemPreferences = null
    }

    fun isLoggedIn(): Boolean = !signedInUser?.userId.isNullOrEmpty()
}
