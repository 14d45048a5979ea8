package preferences

import android.content.SharedPreferences
import app.filter.FilterState
import kotlinx.serialization.json.Json
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.response.Impact
import com.app.tgtg.model.remote.user.requests.UserAddress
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

    fun userPreferences(): SharedPreferences = usersettings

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

    /** The search radius in km set by [setRadius]; 0.0 when none is set (the default radius). */
    fun getSearchRadius(): Double =
        Double.fromBits(prefs().getLong(UserManager.currentUser().userId + "_customSelectedRadiusLong", 0.0.toBits()))

    /** The location the feeds are built around, kept per user as the raw bits of the Doubles. */
    fun saveLocation(latitude: Double, longitude: Double) {
        prefs().edit()
            .putLong(UserManager.currentUser().userId + "_latitude", latitude.toBits())
            .putLong(UserManager.currentUser().userId + "_longitude", longitude.toBits())
            .apply()
    }

    /** The saved location's latitude, 0.0 when none is saved. */
    val latitude: Double
        get() = Double.fromBits(prefs().getLong(UserManager.currentUser().userId + "_latitude", 0.0.toBits()))

    /** The saved location's longitude, 0.0 when none is saved. */
    val longitude: Double
        get() = Double.fromBits(prefs().getLong(UserManager.currentUser().userId + "_longitude", 0.0.toBits()))

    /** How the location was chosen, as [selectedLocation] tells it ("Your location", "Selected location"). */
    val locationType: String
        get() = selectedLocation()

    /** The place picked in the location picker (the saved location). */
    val selectedLatitude: Double
        get() = latitude

    val selectedLongitude: Double
        get() = longitude

    /** Keeps the Browse tab's filters (FilterManager.filterState) for the next start. */
    fun saveFilterState(filterState: FilterState) {
        settings.edit().putString("filterState", Json.encodeToString(FilterState.serializer(), filterState)).apply()
    }

    /** The filters saved by [saveFilterState], or null when none are saved. */
    fun loadFilterState(): FilterState? =
        settings.getString("filterState", null)?.let { Json.decodeFromString(FilterState.serializer(), it) }

    /** Marks the favourites as changed (or not), so the discover feed and the Browse list are fetched again. */
    fun setFavoritesChanged(changed: Boolean) {
        appsettings.edit().putBoolean("hasFavoritesChanged", changed).apply()
        if (changed) appsettings.edit().putBoolean("browseFavoritesChanged", true).apply()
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

    /** Whether the preferences of the app's older version were carried over (TGTGas.PREF). */
    fun migrationState(): MigrationState = MigrationState(appsettings)

    class MigrationState(private val prefs: SharedPreferences) {
        var areLegacyPreferencesSaved: Boolean
            get() = prefs.getBoolean("areLegacyPreferencesSaved", false)
            set(value) = prefs.edit().putBoolean("areLegacyPreferencesSaved", value).apply()
    }

    /** The donation payment in progress (TGTGas.PREF), so the splash can resume it. */
    fun donationState(): DonationState = DonationState(appsettings)

    class DonationState(private val prefs: SharedPreferences) {
        /** When the payment was started, in ms; 0 when none is recorded. */
        var lastDonationStartDate: Long
            get() = prefs.getLong("lastDonationStartDate", 0L)
            set(value) = prefs.edit().putLong("lastDonationStartDate", value).apply()

        /** The return link the payment was started with. */
        var lastDonationDeeplink: String?
            get() = prefs.getString("lastDonationDeeplink", null)
            set(value) = prefs.edit().putString("lastDonationDeeplink", value).apply()

        var itemId: String
            get() = prefs.getString("lastDonationItemId", null).orEmpty()
            set(value) = prefs.edit().putString("lastDonationItemId", value).apply()
    }

    /** The payment sheet's payment in progress (TGTGas.PREF), so a screen can reopen the sheet on it. */
    fun loadPendingPayment(): PendingPayment = PendingPayment(
        appsettings.getString("pendingPaymentId", null).orEmpty(),
        appsettings.getString("pendingPaymentToken", null).orEmpty(),
        appsettings.getString("pendingPaymentMethod", null).orEmpty(),
        appsettings.getString("pendingPaymentProvider", null).orEmpty(),
        appsettings.getString("pendingPaymentPayload", null).orEmpty(),
    )

    /** Forgets the payment in progress, so no screen reopens the payment sheet on it. */
    fun clearPendingPayment() {
        appsettings.edit().remove("pendingPaymentId").remove("pendingPaymentToken").remove("pendingPaymentMethod")
            .remove("pendingPaymentProvider").remove("pendingPaymentPayload").apply()
    }

    class PendingPayment(
        val paymentId: String,
        val paymentToken: String,
        val paymentMethod: String,
        val paymentProvider: String,
        val paymentPayload: String,
    )

    /** Whether the main screen shows the store menu (My Store first): a store account in store mode. */
    fun useBottomNavigation(): Boolean {
        val isBusiness = UserManager.currentUser().isBusiness
        return isBusiness && settings.getBoolean("isBusinessMode", isBusiness)
    }

    /** Store mode of a store account (the main screen's store menu); off for other accounts. */
    var isBusinessMode: Boolean
        get() = useBottomNavigation()
        set(value) = settings.edit().putBoolean("isBusinessMode", value).apply()

    /** The user's impact as last loaded, or an empty one before the first load. */
    fun getImpact(): Impact =
        prefs().getString(UserManager.currentUser().userId + "_impact", null)
            ?.let { runCatching { Json.decodeFromString(Impact.serializer(), it) }.getOrNull() }
            ?: Impact()

    fun saveImpact(impact: Impact) {
        prefs().edit().putString(UserManager.currentUser().userId + "_impact", Json.encodeToString(Impact.serializer(), impact)).apply()
    }

    /** The push token last registered with the server. */
    fun setPushToken(token: String) {
        appsettings.edit().putString("pushToken", token).apply()
    }

    /** The main screen's newsletter re-opt-in prompt: whether this user has seen it (the notification settings mark it too), and when it was last seen. */
    var isNewsletterDialogShown: Boolean
        get() = usersettings.getBoolean(UserManager.currentUser().userId + "_reOptInEmailSeen", false)
        set(value) = usersettings.edit().putBoolean(UserManager.currentUser().userId + "_reOptInEmailSeen", value).apply()

    val newsletterDialogTime: Long
        get() = appsettings.getLong("newsletterDialogTime", 0L)

    fun setEmailReoptInSeen(seen: Boolean) {
        isNewsletterDialogShown = seen
    }

    fun setEmailSeenTimestamp(millis: Long) {
        appsettings.edit().putLong("newsletterDialogTime", millis).apply()
    }

    /** The main screen's push re-opt-in prompt: whether this user has seen it, and when it was last seen. */
    var isPushDialogShown: Boolean
        get() = usersettings.getBoolean(UserManager.currentUser().userId + "_reOptInPushSeen", false)
        set(value) = usersettings.edit().putBoolean(UserManager.currentUser().userId + "_reOptInPushSeen", value).apply()

    val pushDialogTime: Long
        get() = appsettings.getLong("pushDialogTime", 0L)

    fun setPushReoptInSeen(seen: Boolean) {
        isPushDialogShown = seen
    }

    fun setPushSeenTimestamp(millis: Long) {
        appsettings.edit().putLong("pushDialogTime", millis).apply()
    }

    /** The delivery address kept for this user (`<userId>_cachedAddress`), or an empty one when none is kept. */
    fun getCachedAddress(): UserAddress =
        prefs().getString(UserManager.currentUser().userId + "_cachedAddress", null)
            ?.let { runCatching { Json.decodeFromString(UserAddress.serializer(), it) }.getOrNull() }
            ?: UserAddress()

    /** Keeps [address] as this user's delivery address for the next parcel. */
    fun cacheAddress(address: UserAddress) =
        prefs().edit().putString(UserManager.currentUser().userId + "_cachedAddress", Json.encodeToString(UserAddress.serializer(), address)).apply()

    private const val NO_SELECTED_LOCATION = "No selected location"
    private const val CURRENT_SERVER = "currentServer"
}
