package app.manufacturer.details

import com.app.tgtg.model.remote.item.response.Item
import mvp.BaseView

/**
 * Contract for the manufacturer item screen: an item, or its closed state.
 */
interface ManufacturerItemView : BaseView {
    fun showItem(item: Item)

    fun showClosedState()
}
