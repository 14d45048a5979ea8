package largewidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.app.tgtg.R
import com.app.tgtg.favWidget.FavouritesLargeWidget
import com.app.tgtg.model.remote.item.response.Item
import order.dao.UserManager
import preferences.AppPreferences
import widgetdata.WidgetData

/**
 * Draws the large favourites widget: up to three favourites, with refresh and account buttons.
 * The small widget shares its parts.
 */
object LargeWidgetUpdater {
    private val itemViews = intArrayOf(R.id.widgetItem1, R.id.widgetItem2, R.id.widgetItem3)

    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, data: WidgetData) {
        val views = RemoteViews(context.packageName, R.layout.widget_favourites_large)
        bindCommon(context, views, FavouritesLargeWidget::class.java, appWidgetId, data)
        itemViews.forEachIndexed { index, viewId -> bindItem(context, views, viewId, data.items.getOrNull(index)) }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /** The hint text, the refresh button and, for business users, the account toggle. */
    fun bindCommon(context: Context, views: RemoteViews, provider: Class<out AppWidgetProvider>, appWidgetId: Int, data: WidgetData) {
        val hint = when {
            !data.isLoggedIn -> context.getString(R.string.widget_logged_out)
            data.items.isEmpty() -> context.getString(R.string.widget_no_favourites)
            else -> null
        }
        views.setTextViewText(R.id.widgetHint, hint)
        views.setViewVisibility(R.id.widgetHint, if (hint == null) View.GONE else View.VISIBLE)
        views.setOnClickPendingIntent(R.id.widgetRefresh, broadcast(context, provider, "ACTION_REFRESH", appWidgetId))

        val isBusiness = data.isLoggedIn && UserManager.getUser().isBusiness
        views.setViewVisibility(R.id.widgetAccountToggle, if (isBusiness) View.VISIBLE else View.GONE)
        if (isBusiness) {
            val isBusinessMode = AppPreferences.settings.getBoolean("isBusinessMode", UserManager.getUser().isBusiness)
            views.setTextViewText(
                R.id.widgetAccountToggle,
                context.getString(if (isBusinessMode) R.string.widget_business_account else R.string.widget_customer_account)
            )
            views.setOnClickPendingIntent(R.id.widgetAccountToggle, broadcast(context, provider, "ACTION_CUSTOMER_ACCOUNT", appWidgetId))
        }
    }

    /** One favourite: store and item name; a tap opens the item through the app's item link. */
    fun bindItem(context: Context, views: RemoteViews, viewId: Int, item: Item?) {
        if (item == null) {
            views.setViewVisibility(viewId, View.GONE)
            return
        }
        views.setViewVisibility(viewId, View.VISIBLE)
        views.setTextViewText(viewId, item.displayName ?: item.store.storeNameAndBranch)
        val open = Intent(Intent.ACTION_VIEW, Uri.parse("https://share.app.example/item/" + item.information.itemId + "?source=widget"))
            .setPackage(context.packageName)
        views.setOnClickPendingIntent(
            viewId,
            PendingIntent.getActivity(context, viewId, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /** After a failed load the widget [appWidgetId] (of [provider], drawn from [layout]) keeps a refresh button that asks again. */
    fun bindRefresh(context: Context, appWidgetManager: AppWidgetManager, provider: Class<out AppWidgetProvider>, layout: Int, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, layout)
        views.setOnClickPendingIntent(R.id.widgetRefresh, broadcast(context, provider, "ACTION_REFRESH", appWidgetId))
        // A whole update: a widget that never loaded has nothing a partial one could change.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun broadcast(context: Context, provider: Class<out AppWidgetProvider>, action: String, appWidgetId: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            appWidgetId,
            Intent(context, provider).setAction(action),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
}
