/*
 * Runs as the onEnd action of LayoutReadyListener's slide-in and does nothing unless
 * isFomoEnabled. It makes fomoLayoutMnu visible and animates it upward over 300 ms, and
 * PurchaseCountdownListener then starts the timer and fades the content in.
 */
package app.manufacturer.details

import android.view.View
import android.view.animation.Animation
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import databinding.ActivityManufacturerItemDetailsBinding
import utils.dpToPx as dp

class FomoSlideInAction(
    private val activity: ManufacturerItemDetailsActivity,
    private val binding: ActivityManufacturerItemDetailsBinding
) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        if (activity.itemViewModel.isFomoEnabled) {
            binding.fomoContent.alpha = 0F
            // The content starts transparent and 26.dp() to the left; PurchaseCountdownListener
            // later adds 26.dp() back, so it ends at translationX 0 and alpha 1.
            binding.fomoContent.translationX = -26.dp().toFloat()
            binding.fomoLayoutMnu.visibility = View.VISIBLE
            activity.binding.fomoLayoutMnu.animate()
                .translationYBy(-26.dp().toFloat())
                .setListener(PurchaseCountdownListener(activity))
                .setDuration(300L)
                .start()
        }
    }
}
