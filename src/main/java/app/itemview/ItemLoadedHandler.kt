/*
 * Casts the load result to Item and passes it, with the activity, to ItemViewActivity.showItem.
 * Any non-Item result throws ClassCastException.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import model.ItemLoadResult

class ItemLoadedHandler(
    private val activity: ItemViewActivity
) : Function1<ItemLoadResult, Unit> {

    override fun invoke(it: ItemLoadResult) {
        ItemViewActivity.showItem(activity, it as Item)
    }
}
