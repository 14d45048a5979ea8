/*
 * Ignores the emitted item and asks the activity to reload the shown item.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

internal class ItemViewRefreshHandler(private val activity: ItemViewActivity) :
    Function1<Item, Unit> {

    override fun invoke(it: Item) {
        activity.refreshItem()
    }
}
