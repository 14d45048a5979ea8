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
        // The screen that opened the item hears of it, as of the item's own heart.
        if (!activity.isTaskRoot) activity.setResult(android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra("favorite_changed", true).putExtra("itemId", item.information.itemId).putExtra("favorite", item.favorite))
    }
}
