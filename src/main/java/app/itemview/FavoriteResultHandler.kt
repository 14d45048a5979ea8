/*
 * Reacts to a change in the shown item's favorite state. It reports the change back to the
 * launching screen and plays the heart animation when the item became a favorite. A null value
 * does nothing.
 */
package app.itemview

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

internal class FavoriteResultHandler(private val activity: ItemViewActivity) :
    Function1<Boolean?, Unit> {

    override fun invoke(isFavorite: Boolean?) {
        if (isFavorite != null) {
            val favorite = isFavorite
            // A task root has no caller to receive a result, so the extras are only set when
            // another screen launched this one.
            if (!activity.isTaskRoot) {
                val store = activity.viewModel.item.value as Item
                val itemId = store.information.itemId!!
                val intent = Intent().apply {
                    putExtra("favorite_changed", true)
                    putExtra("itemId", itemId)
                    putExtra("favorite", favorite)
                }
                activity.setResult(Activity.RESULT_OK, intent)
            }
            if (favorite) {
                activity.binding.favoriteAnimation.playAnimation()
            }
        }
    }
}
