package app.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import bucket.BucketData
import bucket.BucketDecoration
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import consumers.Consumer
import formatting.PriceFormatter
import itemclick.ItemConsumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.ItemLoadResult
import preferences.AppPreferences
import rows.BucketItem
import scroll.ScrollListener
import utils.ViewUtils

/**
 * A bucket row of the discover feed: the bucket's title with "see all" (the bucket screen) and a
 * horizontal list of its items' cards. A tap on a card goes to the item consumer; the heart of a
 * card toggles the item's favourite on the server.
 */
class BucketViewHolder(context: Context) : DiscoverRowView(context) {

    private val titleView: TextView
    private val list: RecyclerView
    private val cards = CardAdapter()
    private var scrollListener: ScrollListener? = null
    private var itemConsumer: ItemConsumer<BucketData, BucketDecoration>? = null
    private var favoriteClickConsumer: Consumer<ItemLoadResult>? = null
    private var favoriteAdapterConsumer: Consumer<BucketDecoration>? = null
    private var verticalPosition = 0

    /** The bucket shown. */
    lateinit var bucket: DiscoverBucket
        private set

    /** The row bound last, the same as [bucket]. */
    val item: BucketItem?
        get() = if (::bucket.isInitialized) bucket else null

    init {
        LayoutInflater.from(context).inflate(R.layout.discover_bucket_view, this, true)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(R.id.bucketTitle)
        list = findViewById(R.id.bucketItems)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = cards
        findViewById<View>(R.id.seeAll).setOnClickListener { BrowseBucketClickListener(this).invoke(it) }
    }

    fun setVerticalPosition(position: Int) {
        verticalPosition = position
    }

    fun setScrollListener(listener: ScrollListener) {
        scrollListener?.let { list.removeOnScrollListener(it) }
        scrollListener = listener
        list.addOnScrollListener(listener)
    }

    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(consumer: ItemConsumer<BucketData, BucketDecoration>?) {
        itemConsumer = consumer
    }

    fun setFavoriteClickConsumer(consumer: Consumer<ItemLoadResult>?) {
        favoriteClickConsumer = consumer
    }

    fun setFavoriteAdapterConsumer(consumer: Consumer<BucketDecoration>?) {
        favoriteAdapterConsumer = consumer
    }

    /** Binds the cards again (after favourites changed elsewhere). */
    fun refresh() {
        cards.notifyDataSetChanged()
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is DiscoverBucket) return
        bucket = discoverRow
        titleView.text = discoverRow.bucketTitle
        val key = discoverRow.displayType + "/" + discoverRow.bucketTitle
        scrollListener?.bucketKey = key
        cards.items = discoverRow.items.orEmpty()
        cards.notifyDataSetChanged()
        val saved = scrollListener?.savedPosition(key)
        if (saved != null) list.layoutManager?.onRestoreInstanceState(saved) else list.scrollToPosition(0)
    }

    private fun toggleFavorite(item: Item, holder: BucketDecoration) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                TokenRefresher.withToken { ApiClientHolder.getInstance().api.setFavorite(item.information.itemId, SetFavoriteRequest(!item.favorite)) }
                item.favorite = !item.favorite
                AppPreferences.setFavoritesChanged(true)
                cards.notifyItemChanged(holder.bindingAdapterPosition)
                favoriteAdapterConsumer?.accept(holder)
                favoriteClickConsumer?.accept(ItemLoadResult(item))
            } catch (e: Exception) {
                ViewUtils.reportError(e)
            }
        }
    }

    private inner class CardAdapter : RecyclerView.Adapter<BucketDecoration>() {
        var items: List<Item> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketDecoration =
            BucketDecoration(LayoutInflater.from(parent.context).inflate(R.layout.discover_item_card, parent, false))

        override fun onBindViewHolder(holder: BucketDecoration, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.cardStoreName).text = item.store.storeNameAndBranch
            view.findViewById<TextView>(R.id.cardItemName).text = ViewUtils.getItemName(context, item)
            view.findViewById<TextView>(R.id.cardStock).text = ViewUtils.getStockText(context, item, voiceOver = false)
            view.findViewById<TextView>(R.id.cardPrice).text = PriceFormatter.formatPrice(item.information.displayPrice, 1)
            view.findViewById<TextView>(R.id.cardDistance).text = PriceFormatter.formatDistance(item.distance)
            view.findViewById<View>(R.id.cardFavorite).isSelected = item.favorite
            view.findViewById<View>(R.id.cardFavorite).setOnClickListener { toggleFavorite(item, holder) }
            view.setOnClickListener { itemConsumer?.accept(BucketData(item, bucket, holder.bindingAdapterPosition), holder) }
        }
    }
}
