package itemdetails

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import app.checkout.EmbeddedCheckoutFragment
import base.BaseActivity
import com.app.tgtg.activities.itemview.ItemViewViewModel

/**
 * The base of an item details screen: sharing the item, its favourite mark and the checkout sheet,
 * all on the item of the screen's [ItemViewViewModel]. Written from its callers.
 */
abstract class BaseItemDetailsActivity : BaseActivity() {

    private val detailsViewModel: ItemViewViewModel by viewModels()

    /** Shares the item's name through the system's share sheet. */
    fun shareItem() {
        val item = detailsViewModel.item.value ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.displayName.orEmpty())
        startActivity(Intent.createChooser(send, null))
    }

    /** Flips the item's favourite mark; with no item yet the heart stays off. */
    fun toggleFavoriteIcon(view: View) {
        val item = detailsViewModel.item.value
        if (item == null) {
            (view as? CompoundButton)?.isChecked = false
        } else {
            detailsViewModel.toggleFavorite(item)
        }
    }

    /** Opens the checkout sheet for the item (tag "CHECKOUT"). */
    fun openCheckoutForm() {
        val item = detailsViewModel.item.value ?: return
        EmbeddedCheckoutFragment.newFillerInstance(
            item,
            detailsViewModel.savedStateHandle.get<String>("enter_from"),
            "adyencheckout://com.app.tgtg.itemview",
            "MANUFACTURER"
        ).show(supportFragmentManager, "CHECKOUT")
    }

    /** Reports that the item was seen; called once the item is first shown. */
    open fun trackItemView() {}
}
