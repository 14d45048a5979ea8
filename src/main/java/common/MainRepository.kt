/*
 * Refreshes the placed widgets by sending the standard app-widget update broadcast, once for each
 * provider class that has instances.
 */
package common

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.app.tgtg.favWidget.FavouritesLargeWidget
import com.app.tgtg.favWidget.FavouritesSmallWidget

/**
 * Asks every placed favourites widget, small and large, to load and draw itself again.
 */
object MainRepository {
    fun refreshWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        // Widget ids belong to one provider, so each provider class is queried and notified on its
        // own.
        for (provider in listOf(FavouritesSmallWidget::class.java, FavouritesLargeWidget::class.java)) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            // Nothing is sent for a provider with no widgets on any home screen.
            if (ids.isEmpty()) continue
            // The intent is explicit, so only this provider gets the update, and it carries
            // exactly this provider's ids.
            val intent = Intent(context, provider)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
