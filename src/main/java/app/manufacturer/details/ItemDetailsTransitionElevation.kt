/*
 * Reacts to a transition that starts from the item-details state. An expanded item that has
 * animated runs animateExpansion with false, and the header elevation drops to 0 either way.
 * Transitions from other states are ignored.
 */
package app.manufacturer.details

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity

class ItemDetailsTransitionElevation(private val activity: ManufacturerItemDetailsActivity) :
    Function3<MotionLayout, Int, Int, Unit> {
    override fun invoke(motionLayout: MotionLayout, startId: Int, endId: Int) {
        if (startId == R.id.manufacturer_item_details) {
            if (activity.itemViewModel.expanded && activity.itemViewModel.animated) {
                ManufacturerItemDetailsActivity.animateExpansion(activity, false)
            }

            activity.binding.headerView.elevation = 0f
        }
    }
}
