package app.itemrow

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

/**
 * An item's full-width row in a bucket row's list, holding the [item] it shows. The Discover bucket
 * rows show cards (app.itemcard.ItemCardView); none of their lists makes rows.
 */
class ItemRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var item: Item? = null
}
