/*
 * Forwards a favorite tap on a nearby entry to the activity, casting the clicked result to Item
 * first.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import model.ItemLoadResult

internal class FallbackNearbyFavoriteClickHandler(private val activity: ItemViewActivity) :
    Function1<ItemLoadResult, Unit> {

    override fun invoke(it: ItemLoadResult) {
        activity.onNearByItemFavoriteClicked(it as Item)
    }
}
