/*
 * Builds the small favourites widget from its layout, lets the large widget's shared binding fill
 * the common parts and one item slot, then pushes the finished views to the widget host for
 * [appWidgetId].
 */
package smallwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.app.tgtg.R
import com.app.tgtg.favWidget.FavouritesSmallWidget
import largewidget.LargeWidgetUpdater
import widgetdata.WidgetData

/**
 * Draws the small favourites widget: the first favourite, with refresh and account buttons.
 */
object SmallWidgetUpdater {
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, data: WidgetData) {
        val views = RemoteViews(context.packageName, R.layout.widget_favourites_small)
        LargeWidgetUpdater.bindCommon(context, views, FavouritesSmallWidget::class.java, appWidgetId, data)
        // An empty favourites list hands null to the item slot.
        val item = data.items.firstOrNull()
        LargeWidgetUpdater.bindItem(context, views, R.id.widgetItem1, item)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
