package itemdetails

import android.view.View
import androidx.lifecycle.Observer
import app.manufacturer.details.LayoutReadyListener
import app.manufacturer.details.ScrollToBottomOnLayout
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.model.remote.item.response.Item
import utils.ViewUtils

/**
 * Shows the loaded item on the manufacturer item screen. The first time, the item is reported seen
 * and, once laid out, the buy bar slides in (a sold-out item shows it at once, saying so).
 */
class ItemStateHandler(private val activity: ManufacturerItemDetailsActivity) : Observer<Item> {

    private var shown = false

    override fun onChanged(item: Item) {
        with(activity.binding) {
            itemNameTopTvMnu.text = item.displayName.orEmpty()
            storeNameMnu.text = item.store.storeNameAndBranch.orEmpty()
            descriptionMnu.text = item.information.description.orEmpty()
            actionButton.text = ViewUtils.getButtonText(activity, item, useRedesignCopy = true)
            actionButton.isEnabled = ViewUtils.isAvailable(item)
            favoriteButton.isChecked = item.favorite
        }
        if (shown) return
        shown = true
        activity.trackItemView()
        val layout = activity.binding.itemLayout
        val listener = if (ViewUtils.isAvailable(item)) {
            LayoutReadyListener(layout, activity.binding, activity)
        } else {
            // The bar says why the item can't be bought.
            activity.binding.bottomNavLayoutMnu.visibility = View.VISIBLE
            activity.binding.bottomNavShadowMnu.visibility = View.VISIBLE
            ScrollToBottomOnLayout(layout, activity.binding)
        }
        layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
