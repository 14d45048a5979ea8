/*
 * Reports impressions for the items of a horizontal discover bucket. As a RecyclerView
 * child-attach listener, it passes each attached item card or row that holds an Item to
 * AnalyticsProvider.trackItemView, tagged as a BUCKET view. Each call carries the position that
 * BucketViewHolder gives for the view, the bucket's vertical position and the bucket's fillerType.
 * Detaching sends nothing.
 */
package app.discover

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsProvider
import analytics.ViewTrackingType
import app.itemcard.ItemCardView
import app.itemrow.ItemRowView
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item

class RatingAttachListener(private val context: Context, private val bucketView: BucketViewHolder) :
    RecyclerView.OnChildAttachStateChangeListener {

    /**
     * An impression is sent each time an item card or row attaches (the tracker counts an item once
     * per feed shown). bucketView.discoverRow must be a DiscoverBucket, or the cast
     * throws.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        // The card and row checks are independent, so any other kind of child view is ignored.
        if (view is ItemCardView) {
            val cardView = view as ItemCardView
            // A card whose item is not an Item, for example null, sends no event.
            if (cardView.item is Item) {
                // The horizontal position comes from bucketView.positionOf for the attached view,
                // so the same item reports a new index if the adapter moves it.
                AnalyticsProvider.getInstance(context).trackItemView(
                    cardView.item as Item,
                    view, ViewTrackingType.BUCKET, bucketView.positionOf(view), bucketView.verticalPosition,
                    (bucketView.discoverRow as DiscoverBucket).fillerType
                )
            }
        }
        // Rows follow the same path as cards, with the same tracking type and bucket metadata.
        if (view is ItemRowView) {
            val row = view as ItemRowView
            if (row.item is Item) {
                AnalyticsProvider.getInstance(context).trackItemView(
                    row.item as Item,
                    view, ViewTrackingType.BUCKET, bucketView.positionOf(view), bucketView.verticalPosition,
                    (bucketView.discoverRow as DiscoverBucket).fillerType
                )
            }
        }
    }

    /**
     * Detachment needs no tracking, because impressions are counted only on attach.
     */
    override fun onChildViewDetachedFromWindow(view: View) {}
}
