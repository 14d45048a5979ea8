package app.discover2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bucket.BucketData
import bucket.BucketDecoration
import bucket.StoreViewHolder
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import formatting.PriceFormatter
import itemclick.ItemConsumer

/** Once the feed comes to rest, the preferences tooltip may point at a bucket now in view. */
class BucketScrollListener(private val fragment: DiscoverFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) fragment.maybeShowTooltip()
    }
}

/** A feed row coming into view may be the preferences bucket the tooltip points at. */
class BucketAttachListener(private val fragment: DiscoverFragment) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        view.post { if (fragment.isResumed) fragment.maybeShowTooltip() }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}

/** A tapped item card of a bucket row opens the item. */
class BucketClickListener(private val fragment: DiscoverFragment) : ItemConsumer<BucketData, BucketDecoration> {
    override fun accept(data: BucketData, holder: BucketDecoration) {
        ItemViewActivity.showItem(fragment.requireActivity(), data.item)
    }
}

/** A tapped store of a store row opens the store. */
class BucketActionListener(private val fragment: DiscoverFragment) : ItemConsumer<StoreInformation, StoreViewHolder> {
    override fun accept(data: StoreInformation, holder: StoreViewHolder) {
        PriceFormatter.openStore(fragment.requireActivity(), data.store_id)
    }
}
