package app.discover

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ItemImpressionTracker
import app.itemcard.ItemCardView
import app.itemrow.ItemRowView
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item

class RatingAttachListener(private val context: Context, private val bucketView: ItemBucketView) :
    RecyclerView.OnChildAttachStateChangeListener {

    /**
     * An impression is recorded each time an item card or row attaches, so a view scrolled back
     * into sight counts again. bucketView.discoverRow must be a DiscoverBucket, or the cast
     * throws.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        if (view is ItemCardView) {
            val cardView = view as ItemCardView
            // Children whose item isn't an Item are skipped.
            if (cardView.item is Item) {
                ItemImpressionTracker.get(context).trackImpression(
                    cardView.item as Item,
                    (bucketView.discoverRow as DiscoverBucket).fillerType
                )
            }
        }
        if (view is ItemRowView) {
            val row = view as ItemRowView
            if (row.item is Item) {
                ItemImpressionTracker.get(context).trackImpression(
                    row.item as Item,
                    (bucketView.discoverRow as DiscoverBucket).fillerType
                )
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
