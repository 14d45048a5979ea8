package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

internal class NearbyFavoriteCoroutine(
    private val activity: ItemViewActivity,
    private val item: Item
) {

    /**
     * Toggles the favorite state of the given nearby item, not the item on display.
     */
    fun invoke() {
        val viewModel = activity.viewModel
        viewModel.toggleFavorite(item)
    }
}
