/*
 * Home-screen widget provider for the large favourites layout. On update it loads WidgetData once
 * on a background coroutine and draws every requested widget id from that single result. If
 * loading or drawing throws, each id gets only a refresh binding on
 * R.layout.widget_favourites_large. The ACTION_REFRESH and ACTION_CUSTOMER_ACCOUNT broadcasts log
 * an analytics event and ask MainRepository to refresh all widgets; the second first flips the
 * stored isBusinessMode flag. Enabling and disabling only log events.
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
import com.app.tgtg.R
import largewidget.LargeWidgetUpdater
import preferences.AppPreferences
import widgetdata.WidgetData
import widgetdata.WidgetDataLoader

class FavouritesLargeWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The scope is tied to no lifecycle, so onUpdate returns before the load finishes.
        CoroutineScope(
            Dispatchers.Default).launch {
            try {
                val data: WidgetData = WidgetDataLoader.load(context)
                for (appWidgetId in appWidgetIds) {
                    LargeWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId, data)
                }
            } catch (e: Exception) {
                // Failed updates are ignored; the refresh button still asks again
                for (appWidgetId in appWidgetIds) LargeWidgetUpdater.bindRefresh(context, appWidgetManager, FavouritesLargeWidget::class.java, R.layout.widget_favourites_large, appWidgetId)
            }
        }
    }
    override fun onReceive(context: Context, intent: Intent?) {
        // Calling super first lets the standard widget broadcasts still reach onUpdate, onEnabled
        // and onDisabled before the custom actions are checked.
        super.onReceive(context, intent)
        when(intent?.action){
            "ACTION_REFRESH" -> {EventTrackingManager.logEventWithParam(AnalyticsEvent.ACTION_REFRESH_WIDGET, "Reason","Retry")
                MainRepository.refreshWidgets(context)}
            "ACTION_CUSTOMER_ACCOUNT" ->{
                // With no stored flag, the user's isBusiness is the default, so a business user's
                // first tap stores false and the next stores true.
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
