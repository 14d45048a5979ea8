package app.analytics

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.app.tgtg.model.remote.item.response.Item

/**
 * Logs that an item card was seen: once per item and list while the app runs, and only once at
 * least half of the card is on screen.
 */
class ItemTracker private constructor() {

    private val seen = HashSet<String>()

    fun trackItemView(item: Item, view: View, listType: ListType, bucketPosition: Int, position: Int, extra: Map<String, Any?>?) {
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect) || rect.height() * 2 < view.height) return
        if (!seen.add("${listType.name}:${item.information.itemId}")) return
        val properties = HashMap<String, Any?>()
        properties["Item_Id"] = item.information.itemId
        properties["List"] = listType.value
        properties["Bucket_Position"] = bucketPosition
        properties["Position"] = position
        extra?.let { properties.putAll(it) }
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.ACTION_ITEM_VIEWED, properties)
    }

    /** Logs that the item screen of [item] was opened, with the deep link that led there, if any. */
    fun trackItemOpened(item: Item, deeplinkId: String?) {
        val properties = HashMap<String, Any?>()
        properties["Item_Id"] = item.information.itemId
        deeplinkId?.let { properties["Deeplink_Id"] = it }
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_ITEM, properties)
    }

    companion object {
        private val instance = ItemTracker()

        @JvmStatic
        fun getInstance(context: Context): ItemTracker = instance
    }
}
