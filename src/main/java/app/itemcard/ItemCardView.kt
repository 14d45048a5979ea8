package app.itemcard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

/** An item's card in a Discover bucket row (layout discover_item_card), holding the [item] it shows. */
class ItemCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var item: Item? = null
}
