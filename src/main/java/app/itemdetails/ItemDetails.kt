package app.itemdetails

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.itemview.ItemViewActivity
import formatting.PriceFormatter

/**
 * Opens the item screen for [itemId], opened from the list [source] (its `enter_from`) of the
 * screen [screenName]; [fillerType] names the bucket the item came from, if any.
 */
fun Activity.showItemDetails(itemId: String, fillerType: String?, source: String, screenName: String) {
    val intent = Intent(this, ItemViewActivity::class.java)
    intent.putExtra("item_id", itemId)
    intent.putExtra("enter_from", source)
    intent.putExtra("screenName", screenName)
    fillerType?.let { intent.putExtra("fillerType", it) }
    startActivityForResult(intent, PriceFormatter.REQUEST_ITEM)
}
