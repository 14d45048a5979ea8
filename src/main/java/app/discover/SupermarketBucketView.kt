/*
 * Shows one store row of the feed. setDiscoverRow accepts only a StoreItem, sets the row's title
 * and hands its store list to the inner adapter. The adapter binds each store's name and routes
 * taps to the consumer given by setItemConsumer. That consumer is read when a store is tapped, so
 * it may be set before or after the row is bound.
 */
package app.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bucket.StoreViewHolder
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import itemclick.ItemConsumer
import rows.BucketItem
import rows.StoreItem

/** A store bucket of the discover feed: its title and a horizontal list of its stores. */
class SupermarketBucketView(context: Context) : DiscoverRowView(context) {

    private val titleView: TextView
    private val list: RecyclerView
    private val stores = StoreAdapter()
    /**
     * Stays null until setItemConsumer is called; until then a tap on a store does nothing.
     */
    private var itemConsumer: ItemConsumer<StoreInformation, StoreViewHolder>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.discover_supermarket_bucket_view, this, true)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(R.id.bucketTitle)
        list = findViewById(R.id.storeItems)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = stores
    }

    /**
     * Lets several rows reuse one set of store views instead of each row inflating its own.
     */
    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(consumer: ItemConsumer<StoreInformation, StoreViewHolder>?) {
        itemConsumer = consumer
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        // Any other row kind is ignored, so the previous title and stores stay on screen.
        if (discoverRow !is StoreItem) return
        titleView.text = discoverRow.bucket.bucketTitle
        // A null store list is treated as empty, so the row shows zero stores instead of failing.
        stores.items = discoverRow.bucket.stores.orEmpty()
        // Refreshes the whole list, since the new bucket may differ from the last in both size and
        // content.
        stores.notifyDataSetChanged()
    }

    private inner class StoreAdapter : RecyclerView.Adapter<StoreViewHolder>() {
        var items: List<StoreInformation> = emptyList()

        override fun getItemCount(): Int = items.size

        // The rows share the feed's recycled-view pool with the item cards: a type of their own keeps them apart.
        override fun getItemViewType(position: Int): Int = R.layout.browse_header_item

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder =
            StoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.browse_header_item, parent, false))

        override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
            val store = items[position]
            holder.store = store
            holder.itemView.findViewById<TextView>(R.id.headerTitle).text = store.storeNameAndBranch
            // The shared header layout has an icon, which store rows hide.
            holder.itemView.findViewById<View>(R.id.headerIcon).visibility = View.GONE
            // The listener captures the store bound at this position and reads itemConsumer only
            // when tapped.
            holder.itemView.setOnClickListener { itemConsumer?.accept(store, holder) }
        }
    }
}
