/*
 * Sends analytics, user identity and opt-in state to Amplitude, Braze (through the Appboy SDK),
 * Firebase and AppsFlyer from one process-wide object. Callers must assign appContext and run the
 * init methods first. After that, each public call checks AppPreferences.consent() itself:
 * analytics consent gates Amplitude, Braze and Firebase, and marketing consent gates AppsFlyer and
 * the real advertising id. Values already sent to Braze are remembered in shared preferences under
 * keys prefixed with the current user id, so repeated calls skip the SDK work. Event properties
 * arrive as a plain map and are converted into each SDK's own property type.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.amplitude.api.Amplitude
import com.appboy.Appboy
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.enums.NotificationSubscriptionType
import com.appboy.models.outgoing.AppboyProperties
import com.appboy.support.AppboyLogger
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import order.dao.AppConfig
import order.dao.UserManager
import logging.AppLogger
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject
import preferences.AppPreferences

/**
 * Provides methods for event tracking.
 */
object EventTrackingManager {

    /**
     * A HashMap that holds exactly one entry from construction, so the key/value logEvent overload
     * can reuse the map-based path.
     */
    class SingleEntryMap(key: String, value: Any?) : HashMap<String, Any?>() {
        init {
            put(key, value)
        }
    }

    /**
     * Must be assigned before any Braze, Firebase or AppsFlyer call below, or reading it throws
     * UninitializedPropertyAccessException. Neither init method here assigns it.
     */
    lateinit var appContext: Context
    /**
     * Guards only initBraze. It is set before the setup calls, so any later call returns at once.
     */
    private var initialized = false

    /**
     * Sets up only the Amplitude client: foreground session tracking on, location listening off,
     * and the user placed in an "AppStore" group.
     */
    fun initBraze(application: Application) {
        if (initialized) {
            return
        }

        initialized = true

        val client = Amplitude.getInstance()
        client.initialize(application.applicationContext, AMPLITUDE_API_KEY)
        client.enableForegroundTracking(application)
        client.disableLocationListening()

        // Any platform value other than "ANDROID" falls into the second label.
        val platform =
            if (AppConfig.platform() == "ANDROID") "Google" else "Huawei"

        // Tags the user with the store the app comes from
        client.setGroup("AppStore", platform)
    }

    /**
     * Does nothing unless Play services were recorded as available and analytics consent is given.
     * Marketing consent then chooses between sending the device's real id and sending an opted-out
     * value.
     */
    fun setBrazeAdvertisingId() {
        val googlePlayAvailable =
            AppPreferences.appsettings.getBoolean(
                "_googlePlayAvailable",
                false
            )
        if (googlePlayAvailable) {
            when {
                AppPreferences.consent().analyticsEnabled -> {
                    when {
                        AppPreferences.consent().marketingEnabled -> {
                            // AdvertisingIdClient does blocking work and must not be called on the
                            // main thread, so the lookup runs on the IO dispatcher without
                            // blocking the caller.
                            CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    val brazeInstance = Appboy.getInstance(appContext)
                                    val adInfo = try {
                                        AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    // If the lookup failed, "0" is sent as the id.
                                    val advId = adInfo?.id ?: "0"
                                    // A failed or missing limit lookup defaults to true, so ad
                                    // tracking is reported as limited unless the device says
                                    // otherwise.
                                    val limitEnabled = try {
                                        AdvertisingIdClient.getAdvertisingIdInfo(appContext)?.isLimitAdTrackingEnabled
                                    } catch (e: Exception) {
                                        null
                                    } ?: true
                                    brazeInstance.setGoogleAdvertisingId(advId, limitEnabled)
                                } catch (e: Exception) {
                                    // Any failure inside the coroutine, including getting the
                                    // Braze instance, is only printed and never reaches the
                                    // caller.
                                    e.printStackTrace()
                                }
                            }
                        }
                        else -> {
                            // Without marketing consent, Braze receives the literal id "null" with
                            // ad tracking limited.
                            Appboy.getInstance(appContext).setGoogleAdvertisingId("null", true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Points Braze at the server-supplied external id and then refreshes the advertising id.
     * Without analytics consent it returns before either step.
     */
    fun syncBrazeUser(userData: UserData, userSettings: UserSettings) {
        when {
            !AppPreferences.consent().analyticsEnabled ->
                return
        }

        val externalId = userSettings.brazeExternalId
        if (externalId != null) {
            val trackedBrazeExternalId = AppPreferences.settings.getString(
                "${UserManager.instance.currentUser().userId}_trackedBrazeExternalId",
                ""
            )!!

            // Example: stored "A" and new "B" leads to changeUser("B"), storing "B", pushing the
            // country and flushing. A second call with "B" skips all of that, so the country is
            // only pushed here when the id changes.
            if (trackedBrazeExternalId != externalId) {
                Appboy.getInstance(appContext).changeUser(externalId)
                AppPreferences.settings.edit()
                    .putString(
                        "${UserManager.instance.currentUser().userId}_trackedBrazeExternalId",
                        externalId
                    )
                    .apply()
                setBrazeUserCountry(userData.countryIso)
                Appboy.getInstance(appContext).requestImmediateDataFlush()
            }
        }
        // Runs whether or not the external id changed or was null.
        setBrazeAdvertisingId()
    }

    /**
     * Sends the country to the current Braze user only when it differs from the last value stored
     * for this user id. A null country is ignored.
     */
    fun setBrazeUserCountry(country: String?) {
        if (country != null) {
            val trackedBrazeUserCountry = AppPreferences.usersettings.getString(
                "${UserManager.instance.currentUser().userId}_trackedBrazeUserCountry",
                ""
            )!!

            if (trackedBrazeUserCountry != country) {
                Appboy.getInstance(appContext).currentUser?.setCountry(country)
                // The sent value is recorded in usersettings, which is not the preferences file
                // that syncBrazeUser uses.
                AppPreferences.usersettings.edit()
                    .putString(
                        "${UserManager.instance.currentUser().userId}_trackedBrazeUserCountry",
                        country
                    )
                    .apply()
            }
        }
    }

    /**
     * Users without an id are ignored entirely.
     */
    fun identifyUser(userData: UserData) {
        if (userData.userId.isNullOrEmpty()) {
            return
        }

        // Creates a default Server when none exists yet, so the production check below always has
        // an object.
        if (ApiClientHolder.server == null) {
            ApiClientHolder.server = Server()
        }
        val server = ApiClientHolder.server!!
        // Example: user id "42" becomes "test_42" on a non-production server and stays "42" on
        // production. This same id goes to Crashlytics and Amplitude.
        val userId = ("${if (server.production) "" else "test_"}${userData.userId}")

        when {
            AppPreferences.consent().analyticsEnabled -> {
                // Crash reporting
                FirebaseCrashlytics.getInstance().setUserId(userId)

                // Amplitude
                Amplitude.getInstance().setUserId(userId)

                // Braze
                val brazeInstance = Appboy.getInstance(appContext)

                brazeInstance.currentUser?.setCountry(userData.countryIso)
            }
        }

        // Called even without analytics consent, but setPushOptIn applies that check itself.
        setPushOptIn(userData.wantsPushNotifications())
    }

    /**
     * Records a purchase in Braze under one fixed product name.
     */
    fun logPurchase(order: Order) {
        if (!AppPreferences.consent().analyticsEnabled) {
            return
        }

        val brazeInstance = Appboy.getInstance(appContext)

        // A missing price becomes an empty currency and 0.0.
        val currencyCode = order.priceIncludingTaxes?.currency ?: ""
        val priceValue = order.priceIncludingTaxes?.value ?: 0.0
        // Going through toString keeps the decimal as written. For example, 3.99 becomes
        // BigDecimal("3.99") and not the binary expansion of the double.
        val priceBigDecimal = BigDecimal(priceValue.toString())

        val storeName = order.storeName
        val itemId = if (storeName != null) order.itemId else null
        // Store and item properties are attached only when both are present. Otherwise the
        // purchase carries no properties.
        val properties = if (storeName != null && itemId != null) {
            val map = AppboyProperties()
            map.addProperty("Store_Name", storeName)
            map.addProperty("Item_Id", itemId)
            map
        } else {
            null
        }

        brazeInstance.logPurchase(
            "Magic Bag",
            currencyCode,
            priceBigDecimal,
            properties
        )
    }

    /**
     * Logs the event to every enabled service with no properties.
     */
    fun logEvent(event: AnalyticsEvent) {
        logEventWithProperties(event, null)
    }

    fun logEvent(
        event: AnalyticsEvent,
        key: String,
        value: Any
    ) {
        // Wraps the single pair in a SingleEntryMap before the consent checks.
        logEventWithProperties(event, SingleEntryMap(key, value))
    }

    /**
     * Fans one event out to each service whose flag is set on the event. Braze, Amplitude and
     * Firebase need analytics consent, while AppsFlyer depends only on marketing consent.
     */
    fun logEventWithProperties(event: AnalyticsEvent, properties: Map<String, Any?>?) {
        properties?.toString()

        when {
            AppPreferences.consent().analyticsEnabled -> {
                when {
                    event.brazeEnabled -> {
                        // Only List, Date, Boolean, Double, Int, Long and String values reach
                        // Braze. Entries of any other type, and null values, are silently left
                        // out.
                        if (properties != null) {
                            try {
                                val brazeProperties = AppboyProperties()
                                properties.entries.forEach { map ->
                                    when (map.value) {
                                        is List<*> -> {
                                            val mutableList = mutableListOf<String>()
                                            if (map.value is List<*>) {
                                                (map.value as List<*>).forEach {
                                                    (it as? String)?.let {
                                                        mutableList.add(it)
                                                    }
                                                }
                                            }
                                            // Braze gets lists as a JSON string of their String
                                            // elements only. For example, listOf("a", 3, "b")
                                            // becomes ["a","b"].
                                            brazeProperties.addProperty(
                                                map.key,
                                                JSONArray(mutableList).toString()
                                            )
                                        }
                                        is Date -> {
                                            brazeProperties.addProperty(map.key, map.value as Date)
                                        }
                                        is Boolean -> {
                                            brazeProperties.addProperty(map.key, map.value as Boolean)
                                        }
                                        is Double -> {
                                            brazeProperties.addProperty(map.key, map.value as Double)
                                        }
                                        is Int -> {
                                            brazeProperties.addProperty(map.key, map.value as Int)
                                        }
                                        is Long -> {
                                            brazeProperties.addProperty(map.key, map.value as Long)
                                        }
                                        is String -> {
                                            brazeProperties.addProperty(map.key, map.value as String)
                                        }
                                    }
                                }
                                Appboy.getInstance(appContext)
                                    .logCustomEvent(event.eventName, brazeProperties)
                            } catch (e: Exception) {
                                Appboy.getInstance(appContext).logCustomEvent(event.eventName)
                            }
                        } else {
                            Appboy.getInstance(appContext).logCustomEvent(event.eventName)
                        }
                    }
                }

                when {
                    event.amplitudeEnabled -> {
                        if (properties != null) {
                            try {
                                val amplitudeJSONObject = JSONObject()
                                properties.entries.forEach { map ->
                                    when (map.value) {
                                        is List<*> -> {
                                            val mutableList = mutableListOf<String>()
                                            if (map.value is List<*>) {
                                                (map.value as List<*>).forEach {
                                                    (it as? String)?.let {
                                                        mutableList.add(it)
                                                    }
                                                }
                                            }
                                            // Amplitude gets lists as a real JSON array of their
                                            // String elements. Every other value is put as is, and
                                            // org.json drops a key whose value is null.
                                            amplitudeJSONObject.put(
                                                map.key,
                                                JSONArray(mutableList)
                                            )
                                        }
                                        else -> {
                                            amplitudeJSONObject.put(
                                                map.key,
                                                map.value
                                            )
                                        }
                                    }
                                }

                                Amplitude.getInstance()
                                    .logEvent(event.eventName, amplitudeJSONObject)
                                amplitudeJSONObject.toString()
                            } catch (e: Exception) {
                                // A JSON error, such as a non-finite Double, falls back to logging
                                // the event with no properties.
                                Amplitude.getInstance().logEvent(event.eventName, null)
                            }
                        } else {
                            Amplitude.getInstance().logEvent(event.eventName, null)
                        }
                    }
                }

                when {
                    // Firebase receives only the event name, never the properties. Any Throwable
                    // is swallowed.
                    event.firebaseEnabled -> {
                        try {
                            FirebaseAnalytics.getInstance(appContext).logEvent(
                                event.eventName,
                                null
                            )
                        } catch (t: Throwable) {
                        }
                    }
                }
            }
        }

        when {
            // This branch runs even when analytics consent is off.
            AppPreferences.consent().marketingEnabled && event.appsFlyerEnabled -> {
                // Purchases are renamed to AppsFlyer's purchase event, with Price, Currency and
                // Quantity mapped to its revenue, currency and quantity keys. A purchase with no
                // properties is not sent at all.
                if (event.eventName == "Core_Purchase_Completed") {
                    if (properties != null) {
                        val afProperties = HashMap<String, Any?>()
                        afProperties["af_revenue"] = properties["Price"]
                        afProperties["af_currency"] = properties["Currency"]
                        afProperties["af_quantity"] = properties["Quantity"]
                        AppsFlyerLib.getInstance().logEvent(
                            appContext,
                            "af_purchase",
                            afProperties
                        )
                    }
                } else {
                    // Every other event is forwarded under its own name with the map unchanged,
                    // which may be null.
                    AppsFlyerLib.getInstance().logEvent(
                        appContext,
                        event.eventName,
                        properties
                    )
                }
            }
        }
    }

    /**
     * Sets the Braze email subscription to opted in or unsubscribed and flushes. Unlike the push
     * opt-in, there is no check against the last value sent.
     */
    fun setEmailOptIn(emailOptIn: Boolean) {
        if (!AppPreferences.consent().analyticsEnabled) {
            return
        }

        if (emailOptIn) {
            Appboy.getInstance(appContext).currentUser?.setEmailNotificationSubscriptionType(
                NotificationSubscriptionType.OPTED_IN
            )
        } else {
            Appboy.getInstance(appContext).currentUser?.setEmailNotificationSubscriptionType(
                NotificationSubscriptionType.UNSUBSCRIBED
            )
        }

        Appboy.getInstance(appContext).requestImmediateDataFlush()
    }

    /**
     * Sends the push subscription state to Braze only when it differs from what was last sent for
     * this user.
     */
    fun setPushOptIn(pushOptIn: Boolean) {
        if (!AppPreferences.consent().analyticsEnabled) {
            return
        }

        val lastPushOptInKey = "${UserManager.instance.currentUser().userId}_$LAST_PUSH_OPT_IN_SENT"
        // A missing key yields null rather than false, so the first call for a user always sends.
        val lastOptInSent = if (AppPreferences.settings.contains(lastPushOptInKey)) {
            AppPreferences.settings.getBoolean(lastPushOptInKey, false)
        } else {
            null
        }

        // Example: stored false and pushOptIn true sends SUBSCRIBED, flushes and stores true.
        // Calling again with true does nothing.
        if (lastOptInSent != pushOptIn) {
            if (pushOptIn) {
                Appboy.getInstance(appContext).currentUser?.setPushNotificationSubscriptionType(
                    NotificationSubscriptionType.SUBSCRIBED
                )
            } else {
                Appboy.getInstance(appContext).currentUser?.setPushNotificationSubscriptionType(
                    NotificationSubscriptionType.UNSUBSCRIBED
                )
            }

            Appboy.getInstance(appContext).requestImmediateDataFlush()

            // Saved only after sending. This key has a user ID prefix, so each user keeps their
            // own record.
            AppPreferences.settings.edit()
                .putBoolean(lastPushOptInKey, pushOptIn)
                .apply()
        }
    }

    private const val LAST_PUSH_OPT_IN_SENT = "lastPushOptInSent"

    private const val AMPLITUDE_API_KEY = "YOUR_AMPLITUDE_API_KEY"

    /**
     * Initialises AppsFlyer with no conversion listener, then starts tracking for the application.
     */
    fun initAppsFlyer(application: Application) {
        AppsFlyerLib.getInstance()
            .init("YOUR_APPSFLYER_DEV_KEY", null, application.applicationContext)
        AppsFlyerLib.getInstance().start(application)
    }

    /**
     * Limits Braze SDK logging to errors and registers Braze's activity lifecycle listener.
     */
    fun setupLifecycleCallbacks(application: Application) {
        AppboyLogger.setLogLevel(Log.ERROR)
        application.registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener())
    }

    /**
     * Sends every entry as one Amplitude user-property update, and only with analytics consent.
     * Null values are dropped by org.json.
     */
    fun sendUserAttributes(userProperties: Map<String, Any?>) {
        when {
            AppPreferences.consent().analyticsEnabled -> {
                val amplitudeJSONObject = JSONObject()
                for ((key, value) in userProperties) {
                    amplitudeJSONObject.put(key, value)
                    AppLogger.debug("Amplitude User Attribute : $userProperties ")
                }

                Amplitude.getInstance().setUserProperties(amplitudeJSONObject)
            }
        }
    }

    // Other names the callers use for the calls above.

    fun logEvent(event: AnalyticsEvent, properties: Map<String, Any?>?) =
        logEventWithProperties(event, properties)

    /**
     * Resolves to the key/value logEvent, so the pair goes through SingleEntryMap and the same
     * consent checks.
     */
    fun logEventWithParam(event: AnalyticsEvent, key: String, value: Any) = logEvent(event, key, value)

    fun logEventWithProperty(event: AnalyticsEvent, key: String, value: Any) = logEvent(event, key, value)

    /**
     * The same map-based path as logEventWithProperties, with identical consent and per-service
     * handling.
     */
    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any?>?) =
        logEventWithProperties(event, properties)

    /**
     * Same as logEvent with a key and value.
     */
    fun trackEvent(event: AnalyticsEvent, key: String, value: Any) = logEvent(event, key, value)

    /**
     * Another name for the key/value path.
     */
    fun trackEventWithParam(event: AnalyticsEvent, key: String, value: Any) = logEvent(event, key, value)

    /**
     * Another name for the key/value path.
     */
    fun trackEventWithProperty(event: AnalyticsEvent, key: String, value: Any) = logEvent(event, key, value)

    /**
     * Another name for the map-based path.
     */
    fun trackEventWithProperties(event: AnalyticsEvent, properties: Map<String, Any?>?) =
        logEventWithProperties(event, properties)

    /**
     * Screen views are ordinary events. Without a map, they go to each enabled service with no
     * properties.
     */
    fun trackScreen(event: AnalyticsEvent, properties: Map<String, Any?>? = null) =
        logEventWithProperties(event, properties)

    /**
     * Passes straight to sendUserAttributes, so it needs analytics consent and reaches only
     * Amplitude.
     */
    fun setUserProperties(userProperties: Map<String, Any?>) = sendUserAttributes(userProperties)

}
