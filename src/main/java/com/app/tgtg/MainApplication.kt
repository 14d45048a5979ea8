/*
 * Initialises the process once at launch, in an order the later steps rely on. Preference files
 * are bound first, then legacy keys are migrated or dropped, then the API client holder gets its
 * server, DataDome client and cleared tokens, and the user and order stores get the context.
 * Tracking consent decides which analytics SDKs start, and AppLifecycleListener is attached so its
 * onStart runs on each foreground start. WorkManager builds workers through the injected factory,
 * and RxJava errors that have no handler go to UncaughtErrorHandler.
 */
package com.app.tgtg

import app.analytics.EventTrackingManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.remote.api.ApiClientHolder
import co.datadome.sdk.DataDomeSDK
import com.app.tgtg.model.remote.Server
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import order.dao.OrderStore
import order.dao.UserManager
import app.di.GeneratedApplication
import app.gateway.FeatureFlags
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import javax.inject.Inject
import preferences.AppPreferences
import timber.log.Timber
import utils.ViewUtils
import worker.AppWorkerFactory

class MainApplication: GeneratedApplication(), Configuration.Provider{
    /**
     * workerFactory is lateinit, so asking for this configuration before injection has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getWorkManagerConfiguration() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    // Dependency injected factory.
    @Inject
    lateinit var workerFactory: AppWorkerFactory

    override fun onCreate() {
        super.onCreate()

        Timber.plant(Timber.DebugTree())

        try {
            // The "fixed" flag makes the file deletion run on only the first launch; any exception
            // here is swallowed so startup continues.
            getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE).let { prefs ->
                if (!prefs.contains("fixed")) {
                    // Delete the ZoomTables.data file once
                    File(filesDir, "ZoomTables.data").delete()
                    prefs.edit().putBoolean("fixed", true).apply()
                }
            }
        } catch (ignored: Exception) {
        }

        // Vector drawables from resources on every API level
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // These three preference files must be assigned before any AppPreferences call below,
        // since the migrations read and write through them.
        AppPreferences.settings = getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.pin = getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)

        // Remove obsolete keys
        AppPreferences.settings.edit()
            .remove("password")
            .remove("access_token")
            .remove("fb_id")
            .remove("latitude")
            .remove("longitude")
            .remove("IS_BUSINESS")
            .apply()

        // Moves a legacy "location" value to a per-user key, userId followed by "_location", but
        // only while no location is selected yet; the old key is then removed.
        if ((AppPreferences.prefs().getString("location", "No selected location") != "No selected location")
            && AppPreferences.selectedLocation() == "No selected location") {
            val oldLocation = AppPreferences.prefs().getString("location", "No selected location")!!
            AppPreferences
                .prefs()
                .edit()
                .putString(UserManager.currentUser().userId + "_location", oldLocation)
                .apply()
            AppPreferences.prefs().edit().remove("location").apply()
        }

        // A stored "_location" value is passed through saveLocation and then deleted, again only
        // while no location is selected.
        if ((AppPreferences.prefs().getString("_location", "No selected location") != "No selected location")
            && AppPreferences.selectedLocation() == "No selected location") {
            val oldLocation = AppPreferences.prefs().getString("_location", "No selected location")!!
            AppPreferences.saveLocation(oldLocation)
            AppPreferences.prefs().edit().remove("_location").apply()
        }

        // Only a stored true is removed; a stored false stays.
        if (AppPreferences.prefs().getBoolean("_IsDiscoverTabPreferred", false)) {
            AppPreferences.prefs().edit().remove("_IsDiscoverTabPreferred").apply()
        }

        // Zero counts as unset. A stored 7 becomes setRadius(7.0) and the int key is dropped.
        if (AppPreferences.prefs().getInt("_customSelectedRadius", 0) != 0) {
            AppPreferences.setRadius(AppPreferences.prefs().getInt("_customSelectedRadius", 0).toDouble())
            AppPreferences.prefs().edit().remove("_customSelectedRadius").apply()
        }

        // Named radii become numeric kilometre values, so TWO_MILE gives 3.218 (2 × 1.609). An
        // unknown name matches no branch, but the key is still removed.
        if (!AppPreferences.prefs().getString("_selectedRadius", "default").equals("default", ignoreCase = true)) {
            when(AppPreferences.prefs().getString("_selectedRadius", "default")) {
                "TWO_MILE" -> AppPreferences.setRadius(3.218)
                "THREE_MILES" -> AppPreferences.setRadius(4.827)
                "FIVE_MILES" -> AppPreferences.setRadius(8.045)
                "TEN_MILES" -> AppPreferences.setRadius(16.09)
                "TWENTY_MILES" -> AppPreferences.setRadius(32.18)
                "THREE_KM" -> AppPreferences.setRadius(3.0)
                "FIVE_KM" -> AppPreferences.setRadius(5.0)
                "TEN_KM" -> AppPreferences.setRadius(10.0)
                "FIFTEEN_KM" -> AppPreferences.setRadius(15.0)
                "THIRTY_KM" -> AppPreferences.setRadius(30.0)
            }
            AppPreferences.prefs().edit().remove("_selectedRadius").apply()
        }

        // Stored so other code can read whether Google Play services are usable without querying
        // again.
        val isGooglePlayAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

        AppPreferences.appsettings.
        edit().
        putBoolean("_googlePlayAvailable", isGooglePlayAvailable).
        apply()
        // Clears the server through resetServer. If the stored JSON is missing or fromJson returns
        // null, a default Server() is used.
        AppPreferences.resetServer(null)
        val currentServer = Server.fromJson(
            AppPreferences.appsettings.
            getString("currentServer", null)
        ) ?: Server()

        ApiClientHolder.app = this
        ApiClientHolder.datadomeClient = DataDomeSDK.with(this, "YOUR_DATADOME_CLIENT_KEY", "22.11.1")

        // Tokens start as null on every process start; the server chosen above is installed with
        // them.
        ApiClientHolder.accessToken = null
        ApiClientHolder.refreshToken = null
        ApiClientHolder.server = currentServer

        UserManager.appContext = this
        OrderStore.appContext = this
        EventTrackingManager.appContext = applicationContext

        // Outside restricted regions, a user who never saved tracking choices gets both basic and
        // marketing collection allowed, with zero timestamps, and is marked as saved so this runs
        // once.
        if (!ViewUtils.isRestrictedRegion(applicationContext) && !AppPreferences.trackingSettings().isSettingsSaved) {
            AppPreferences.prefs().edit()
                .putBoolean("isTrackingSettingsSaved", true)
                .putBoolean("allowBasicDataCollection", true)
                .putBoolean("allowMarketingDataCollection", true)
                .putLong("allowBasicDataCollectionTimeStamp", 0L)
                .putLong("allowMarketingDataCollectionTimeStamp", 0L)
                .apply()
        }

        // Crashlytics, Firebase Analytics, feature flags and lifecycle tracking start only when
        // analytics is enabled. Braze starts regardless, and AppsFlyer depends on its own setting.
        if (AppPreferences.trackingSettings().isAnalyticsEnabled) {
            EventTrackingManager.setupLifecycleCallbacks(this)
            FeatureFlags.init()
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            FirebaseAnalytics.getInstance(EventTrackingManager.appContext).setAnalyticsCollectionEnabled(true)
        }

        EventTrackingManager.initBraze(this)

        if (AppPreferences.trackingSettings().isAppsFlyerEnabled) {
            EventTrackingManager.initAppsFlyer(this)
        }

        // ProcessLifecycleOwner sends onStart when the app as a whole enters the foreground, not
        // once for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener(context = this))
        // Our own default error handler for non-existing calls of `setOnError()` or `subscribe{}`.
        RxJavaPlugins.setErrorHandler(UncaughtErrorHandler.INSTANCE)
    }

    /**
     * Wraps each unhandled RxJava error in OnErrorNotImplementedException and hands it to
     * ViewUtils.reportError instead of letting RxJavaPlugins rethrow it.
     */
    class UncaughtErrorHandler: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ViewUtils.reportError(OnErrorNotImplementedException(e))
        }

        companion object {
            /**
             * A single shared handler instance, installed through RxJavaPlugins.setErrorHandler.
             */
            val INSTANCE = UncaughtErrorHandler()
        }
    }

    companion object {
        const val noFlags = 0
    }
}
