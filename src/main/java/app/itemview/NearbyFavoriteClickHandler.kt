/*
 * Sends a favorite tap from the nearby or recommendations list to the activity, casting the
 * clicked result to Item.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import model.ItemLoadResult

internal class NearbyFavoriteClickHandler(private val activity: ItemViewActivity) :
    Function1<ItemLoadResult, Unit> {

    override fun invoke(it: ItemLoadResult) {
        activity.onNearByItemFavoriteClicked(it as Item)
    }
}
