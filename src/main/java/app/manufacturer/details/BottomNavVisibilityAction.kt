/*
 * Run as the onStart action of LayoutReadyListener's slide-in. The nav layout always becomes
 * visible, but its shadow only does when isFomoEnabled is false, because otherwise
 * PurchaseCountdownListener shows the shadow later.
 */
package app.manufacturer.details

import android.view.View
import android.view.animation.Animation
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import databinding.ActivityManufacturerItemDetailsBinding

class BottomNavVisibilityAction(
    private val activity: ManufacturerItemDetailsActivity,
    private val binding: ActivityManufacturerItemDetailsBinding
) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        if (!activity.itemViewModel.isFomoEnabled) {
            binding.bottomNavShadowMnu.visibility = View.VISIBLE
        }
        binding.bottomNavLayoutMnu.visibility = View.VISIBLE
    }
}
