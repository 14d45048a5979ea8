/*
 * Reacts when a MotionLayout reports the item-details end view. An expanded item runs
 * animateExpansion with true; otherwise the header rises to elevation 10. Any other view id is
 * ignored.
 */
package app.manufacturer.details

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity

class ItemDetailsEndViewElevation(private val activity: ManufacturerItemDetailsActivity) :
    Function2<MotionLayout, Int, Unit> {
    override fun invoke(motionLayout: MotionLayout, viewId: Int) {
        if (viewId == R.id.manufacturer_item_details_end_view) {
            if (activity.itemViewModel.expanded) {
                ManufacturerItemDetailsActivity.animateExpansion(activity, true)
            } else {
                activity.binding.headerView.elevation = 10f
            }
        }
    }
}
