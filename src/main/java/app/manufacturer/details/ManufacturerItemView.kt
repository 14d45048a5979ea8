package app.manufacturer.details

import com.app.tgtg.model.remote.item.response.Item
import mvp.BaseView

/**
 * Contract for the manufacturer item screen: an item, or its closed state, and a tapped card.
 */
interface ManufacturerItemView : BaseView {
    fun showItem(item: Item)

    fun showClosedState()

    /** A card of the list was tapped. */
    fun onItemClicked(item: Item)
}
