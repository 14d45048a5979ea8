/*
 * Home-screen widget provider for the small favourites layout, drawn through SmallWidgetUpdater.
 * On update it loads WidgetData once on a background coroutine and applies it to every requested
 * widget id. On any exception it instead binds only a refresh action on
 * R.layout.widget_favourites_small, using LargeWidgetUpdater.bindRefresh with this class.
 * ACTION_REFRESH and ACTION_CUSTOMER_ACCOUNT broadcasts log an analytics event and refresh all
 * widgets through MainRepository; the second first flips the stored isBusinessMode flag. Enabling
 * and disabling only log events.
 */
package com.app.tgtg.favWidget

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import common.MainRepository
import order.dao.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.AppPreferences
import com.app.tgtg.R
import largewidget.LargeWidgetUpdater
import smallwidget.SmallWidgetUpdater
import widgetdata.WidgetData
import widgetdata.WidgetDataLoader

class FavouritesSmallWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The coroutine runs outside any lifecycle, so onUpdate returns before any widget is
        // drawn.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val data: WidgetData = WidgetDataLoader.load(context)
                for (appWidgetId in appWidgetIds) {
                    SmallWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId, data)
                }
            }catch(e:Exception){
                // Failed updates are ignored; the refresh button still asks again
                for (appWidgetId in appWidgetIds) LargeWidgetUpdater.bindRefresh(context, appWidgetManager, FavouritesSmallWidget::class.java, R.layout.widget_favourites_small, appWidgetId)
            }
        }
    }


    override fun onReceive(context: Context, intent: Intent?) {
        // Calling super keeps the standard widget broadcasts reaching the update, enable and
        // disable callbacks.
        super.onReceive(context, intent)
        when(intent?.action){
            "ACTION_REFRESH" -> {EventTrackingManager.logEventWithParam(AnalyticsEvent.ACTION_REFRESH_WIDGET, "Reason","Retry")
                MainRepository.refreshWidgets(context)
            }
            "ACTION_CUSTOMER_ACCOUNT" ->{
                // Negates the stored flag, defaulting to the user's isBusiness: a non-business
                // user's first tap stores true.
                val isBusinessMode =
                    !AppPreferences.settings.getBoolean("isBusinessMode", UserManager.getUser().isBusiness)
                AppPreferences.settings.edit().putBoolean("isBusinessMode", isBusinessMode).apply()
                EventTrackingManager.logEventWithParam(AnalyticsEvent.ACTION_REFRESH_WIDGET, "Reason", "Customer_Account")
                MainRepository.refreshWidgets(context)
            }
        }
    }
    override fun onEnabled(context: Context) {
        EventTrackingManager.logEvent(AnalyticsEvent.ACTION_WIDGET_ENABLED)
    }

    override fun onDisabled(context: Context) {
        EventTrackingManager.logEvent(AnalyticsEvent.ACTION_WIDGET_DISABLED)
    }
}
