package holder

import app.manufacturer.details.ManufacturerItemView
import com.app.tgtg.model.remote.item.response.Item
import databinding.ListItemManufacturerBinding

/** One manufacturer card: its [item] (none for the empty row), its views and the screen behind it. */
class ItemHolder(val item: Item?, val binding: ListItemManufacturerBinding, @JvmField val itemView: ManufacturerItemView?) {
    /** The card's item, as the click handlers read it. */
    @JvmField
    val itemModel: Item? = item

    /** What the card's "more" button runs, when the screen sets one. */
    @JvmField
    var listener: Any? = null
}
