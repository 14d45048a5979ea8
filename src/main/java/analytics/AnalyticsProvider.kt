package analytics

import android.content.Context
import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.model.remote.item.response.Item

/** Where an item was seen. */
enum class ViewTrackingType {
    BUCKET
}

/**
 * Item impressions: each item is reported once per screen content ([trackedItems] holds the ids
 * already reported; a screen clears it when it shows new content).
 */
class AnalyticsProvider private constructor() {

    val trackedItems: MutableSet<String> = mutableSetOf()

    fun trackItemView(
        item: Item,
        view: View,
        viewTrackingType: ViewTrackingType,
        positionWithinBucket: Int,
        bucketPosition: Int,
        trackingId: String?
    ) {
        if (!view.isShown || !trackedItems.add(item.information.itemId)) return
        EventTrackingManager.logEventWithProperties(
            AnalyticsEvent.ACTION_ITEM_VIEWED,
            mapOf(
                "ItemId" to item.information.itemId,
                "Type" to viewTrackingType.name,
                "PositionWithinBucket" to positionWithinBucket,
                "BucketPosition" to bucketPosition,
                "TrackingId" to trackingId.orEmpty()
            )
        )
    }

    companion object {
        private val instance = AnalyticsProvider()

        @JvmStatic
        fun getInstance(context: Context): AnalyticsProvider = instance
    }
}
