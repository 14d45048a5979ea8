/*
 * Handles back presses on the about screen: on the first page it finishes the activity, otherwise
 * it hands the pager to ViewUtils.goToPreviousPage.
 */
package manufacturer.about

import androidx.activity.OnBackPressedCallback
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import utils.ViewUtils

/**
 * Constructed enabled, so it takes over back presses as soon as it is registered.
 */
class ManufacturerAboutBackCallback(val activity: ManufacturerAboutActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (activity.binding!!.viewPager.currentItem == 0) {
            activity.finish()
        } else {
            ViewUtils.goToPreviousPage(activity.binding!!.viewPager)
        }
    }

}
