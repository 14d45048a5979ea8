package app.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsProvider
import analytics.ViewTrackingType
import app.itemcard.ItemCardView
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
 * card toggles the item's favourite on the server. Each card seen is reported with the bucket's
 * filler type (RatingAttachListener as a card comes in, and the cards in view after the row's
 * layout and after a horizontal scroll).
 */
class BucketViewHolder(context: Context) : DiscoverRowView(context) {

    private val titleView: TextView
    private val list: RecyclerView
    private val cards = CardAdapter()
    private var scrollListener: ScrollListener? = null
    private var itemConsumer: ItemConsumer<BucketData, BucketDecoration>? = null
    private var favoriteClickConsumer: Consumer<ItemLoadResult>? = null
    private var favoriteAdapterConsumer: Consumer<BucketDecoration>? = null
    private var rowPosition = 0

    /** The row's position in the feed. */
    val verticalPosition: Int get() = rowPosition

    /** The bucket shown. */
    lateinit var bucket: DiscoverBucket
        private set

    /** The row bound last, the same as [bucket]. */
    val item: BucketItem?
        get() = if (::bucket.isInitialized) bucket else null

    /** The row bound last, as the feed's row listeners read it. */
    val discoverRow: BucketItem get() = bucket

    init {
        LayoutInflater.from(context).inflate(R.layout.discover_bucket_view, this, true)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView = findViewById(R.id.bucketTitle)
        list = findViewById(R.id.bucketItems)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = cards
        findViewById<View>(R.id.seeAll).setOnClickListener { BrowseBucketClickListener(this).invoke(it) }
        list.addOnChildAttachStateChangeListener(RatingAttachListener(context, this))
        list.addOnScrollListener(RatingScrollListener(this))
    }

    fun setVerticalPosition(position: Int) {
        rowPosition = position
    }

    /** The position in the bucket of [card], one of the row's cards. */
    fun positionOf(card: View): Int = list.getChildAdapterPosition(card)

    /** The row's list has been laid out for its bucket: the cards in view are reported. */
    fun onLayoutCompleted() = trackVisibleCards()

    /** The row's list moved sideways: the cards that came into view are reported. */
    fun onHorizontalScroll() = trackVisibleCards()

    private fun trackVisibleCards() {
        for (i in 0 until list.childCount) {
            val card = list.getChildAt(i) as? ItemCardView ?: continue
            val item = card.item ?: continue
            AnalyticsProvider.getInstance(context)
                .trackItemView(item, card, ViewTrackingType.BUCKET, positionOf(card), rowPosition, bucket.fillerType)
        }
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
        list.viewTreeObserver.addOnGlobalLayoutListener(RemoveLayoutListener(list, this))
    }

    private fun toggleFavorite(item: Item, holder: BucketDecoration) {
        val favorite = !item.favorite
        CoroutineScope(Dispatchers.Main).launch {
            try {
                TokenRefresher.withToken { ApiClientHolder.getInstance().api.setFavorite(item.information.itemId, SetFavoriteRequest(favorite)) }
                item.favorite = favorite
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
            (view as ItemCardView).item = item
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
