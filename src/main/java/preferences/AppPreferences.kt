package preferences

import android.content.SharedPreferences
import com.app.tgtg.model.remote.Server
import order.dao.UserManager

/**
 * The app's preference files. MainApplication opens them at the start of onCreate:
 * `settings` = TGTG.PREF, `appsettings` = TGTGas.PREF and TGTGp.PREF, the per-user file, through [pin].
 */
object AppPreferences {

    lateinit var settings: SharedPreferences

    lateinit var appsettings: SharedPreferences

    /** Settings kept per user: every key starts with the user id. */
    lateinit var usersettings: SharedPreferences

    /** TGTGp.PREF is opened under this name; it is the file read everywhere as [usersettings]. */
    var pin: SharedPreferences
        get() = usersettings
        set(value) {
            usersettings = value
        }

    fun prefs(): SharedPreferences = usersettings

    /** "No selected location", "Your location" or "Selected location". */
    fun selectedLocation(): String =
        prefs().getString(UserManager.currentUser().userId + "_location", NO_SELECTED_LOCATION)
            ?: NO_SELECTED_LOCATION

    fun saveLocation(location: String) {
        prefs().edit().putString(UserManager.currentUser().userId + "_location", location).apply()
    }

    /** The search radius in km, kept as the raw bits of the Double. */
    fun setRadius(radius: Double) {
        prefs().edit()
            .putLong(UserManager.currentUser().userId + "_customSelectedRadiusLong", radius.toBits())
            .apply()
    }

    /**
     * Keeps the saved server choice (`currentServer`) usable: a choice that is missing or no longer
     * reads as a [Server] is replaced by [server], or removed when that is null.
     */
    fun resetServer(server: Server?) {
        val saved = appsettings.getString(CURRENT_SERVER, null)
        if (saved == null || runCatching { Server.fromJson(saved) }.getOrNull() == null) {
            appsettings.edit().putString(CURRENT_SERVER, server?.toJson()).apply()
        }
    }

    /** The tracking consent as saved by the consent screen, or by MainApplication's defaults. */
    fun trackingSettings(): TrackingSettings = TrackingSettings(
        isSettingsSaved = prefs().getBoolean("isTrackingSettingsSaved", false),
        analyticsEnabled = prefs().getBoolean("allowBasicDataCollection", false),
        marketingEnabled = prefs().getBoolean("allowMarketingDataCollection", false)
    )

    fun consent(): TrackingSettings = trackingSettings()

    class TrackingSettings(
        val isSettingsSaved: Boolean,
        val analyticsEnabled: Boolean,
        val marketingEnabled: Boolean
    ) {
        val isAnalyticsEnabled: Boolean get() = analyticsEnabled

        // AppsFlyer is a marketing SDK, so it follows the marketing consent.
        val isAppsFlyerEnabled: Boolean get() = marketingEnabled
    }

    private const val NO_SELECTED_LOCATION = "No selected location"
    private const val CURRENT_SERVER = "currentServer"
}
