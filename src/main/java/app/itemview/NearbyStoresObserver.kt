/*
 * Fills the lower part of the item screen from a list of nearby results; a null or empty list
 * changes nothing. The experiment variant decides where the list goes. It goes either into the
 * recommendations view, with a browse button and a layout listener on the bottom view, or into the
 * nearby stores view. Each view gets the current item and a handler that forwards favorite taps to
 * the activity.
 */
package app.itemview

import android.content.Intent
import android.view.View
import app.common.DiscoverNavigationDialog.ScreenType
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item
import utils.ViewUtils

internal class NearbyStoresObserver(
    private val activity: ItemViewActivity,
    viewModel: ItemViewViewModel
) : Function1<List<*>?, Unit> {

    override fun invoke(list: List<*>?) {
        if (list != null && !list.isEmpty()) {
            // The experiment variant decides between the recommendations module and the nearby stores list.
            val variant =
                activity.experimentManager.getVariant(3)
            // With no variant, the nearby stores list is shown with the fallback favorite handler.
            if (variant != null) {
                if (ViewUtils.matches(
                        variant,
                        "SoldOutRecommendations"
                    )
                ) {
                    val binding = activity.binding
                    // The nearby list is hidden so that only the recommendations module shows the
                    // results.
                    binding.nearByStoresView.visibility = View.GONE
                    binding.recommendationsView.setItem(activity.viewModel.item.value as Item)
                    binding.recommendationsView.setData(list)
                    binding.recommendationsView.setOnFavoriteClick(NearbyFavoriteClickHandler(activity))
                    // The button opens the main screen with its DESTINATION extra set to the
                    // browse screen.
                    binding.recommendationsButton.setOnClickListener(
                        View.OnClickListener { activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("DESTINATION", ScreenType.BROWSE)) }
                    )
                    val parent = activity.binding.nearByStoresBottomView
                    parent.viewTreeObserver.addOnGlobalLayoutListener(
                        NearByStoresBottomLayoutListener(parent, activity)
                    )
                } else {
                    val binding = activity.binding
                    // Any variant other than the recommendations one keeps the nearby list
                    // visible.
                    binding.nearByStoresView.visibility = View.VISIBLE
                    binding.nearByStoresView.setItem(activity.viewModel.item.value as Item)
                    binding.nearByStoresView.setData(list)
                    binding.nearByStoresView.setOnFavoriteClick(NearbyFavoriteClickHandler(activity))
                }
            } else {
                val binding = activity.binding
                binding.nearByStoresView.visibility = View.VISIBLE
                binding.nearByStoresView.setItem(activity.viewModel.item.value as Item)
                binding.nearByStoresView.setData(list)
                binding.nearByStoresView.setOnFavoriteClick(FallbackNearbyFavoriteClickHandler(activity))
            }
        }
    }
}
