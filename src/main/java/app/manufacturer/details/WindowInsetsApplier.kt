/*
 * Receives the window content margins, applies the top margin to the back, share and title views,
 * and applies the bottom margin to the positive button.
 */
package app.manufacturer.details

import utils.ViewHelpers
import base.BaseActivity
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import util.applyBottomMargin as applyBottomInset

class WindowInsetsApplier(
    val activity: ManufacturerItemDetailsActivity
) : (BaseActivity.ContentMargins) -> Unit {
    override fun invoke(margins: BaseActivity.ContentMargins) {
        // Nothing is applied while the activity has no binding.
        activity.binding?.let { binding ->
            // keep the top controls clear of the top inset
            ViewHelpers.setMargins(binding.ibBackContainerMnu, margins.top, 0, 13)
            ViewHelpers.setMargins(binding.ibShareContainerMnu, margins.top, 0, 13)
            ViewHelpers.setMargins(binding.itemNameTopTvMnu, margins.top, 0, 13)
            binding.btnPositiveMnu.applyBottomInset(margins.bottom)
        }
    }
}
