package app.itemview

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import formatting.PriceFormatter
import model.ItemLoadResult

/**
 * The stores near a sold-out item that still have food (or, in the recommendations variant, the
 * recommended ones): a title naming the sold-out item's store, then one row per item with its
 * name, store and price and a heart that hands the item to the favourite-click handler.
 */
class NearByStoresView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val title = TextView(context)
    private var onFavoriteClick: ((ItemLoadResult) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(title)
    }

    /** The sold-out item the list stands in for. */
    fun setItem(item: Item) {
        title.text = context.getString(R.string.item_view_nearby_stores_title, item.store.storeNameAndBranch.orEmpty())
    }

    fun setData(items: List<*>) {
        removeViews(1, childCount - 1)
        items.filterIsInstance<Item>().forEach { item ->
            val row = LinearLayout(context)
            row.addView(TextView(context).apply {
                text = listOfNotNull(item.displayName, item.store.storeNameAndBranch, PriceFormatter.formatPrice(item.information.displayPrice, 1))
                    .joinToString(" · ")
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(CheckBox(context).apply {
                isChecked = item.favorite
                contentDescription = context.getString(R.string.item_view_nearby_favorite)
                setOnClickListener { onFavoriteClick?.invoke(item) }
            })
            addView(row)
        }
    }

    fun setOnFavoriteClick(onFavoriteClick: (ItemLoadResult) -> Unit) {
        this.onFavoriteClick = onFavoriteClick
    }
}
