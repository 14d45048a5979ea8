package holder

import android.content.Intent
import app.handlers.ItemActionHandler
import app.manufacturer.details.ManufacturerItemView
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.model.remote.item.response.Item
import databinding.ListItemManufacturerBinding

/** One manufacturer card: its [item] (none for the empty row), its views and the screen behind it. */
class ItemHolder(val item: Item?, val binding: ListItemManufacturerBinding, @JvmField val itemView: ManufacturerItemView?) {
    /** The card's item, as the click handlers read it. */
    @JvmField
    val itemModel: Item? = item

    /** What the card's "more" button runs: more about the parcels (their three-page intro). */
    @JvmField
    var listener: Any? = ItemActionHandler {
        binding.root.context.startActivity(Intent(binding.root.context, ManufacturerAboutActivity::class.java))
    }
}
