package bucket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item

/** A tapped item card of a bucket row: the item, its bucket and its place in the row. */
class BucketData(val item: Item, val bucket: DiscoverBucket, val position: Int)

/** The holder of one item card of a bucket row. */
class BucketDecoration(view: View) : RecyclerView.ViewHolder(view)

/** The holder of one store card of a store (supermarket) row. */
class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var store: StoreInformation? = null
}
