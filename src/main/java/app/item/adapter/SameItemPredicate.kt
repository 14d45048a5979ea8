/*
 * Matches list entries of type 1 whose item has the same itemId as the given item.
 */
package app.item.adapter

import com.app.tgtg.model.remote.item.response.Item
import recycler.ListEntry

class SameItemPredicate(val item: Item) : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean {
        val entry = value as ListEntry<Item>
        return (entry.type == 1) && (entry.item?.information?.itemId == item.information.itemId)
    }

}
