/*
 * When the motion layout reaches the item_view_end state, shows the collapsed toolbar if the view
 * model marks it animated, and otherwise lifts the plain toolbar with elevation 10.
 */
package app.itemview

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

internal class MotionTransitionListener(private val activity: ItemViewActivity) :
    Function2<MotionLayout, Int, Unit> {

    override fun invoke(motionLayout: MotionLayout, state: Int) {
        if (state == R.layout.item_view_end) {
            if (activity.viewModel.isToolbarAnimated) {
                activity.showCollapsedToolbar(true)
            } else {
                activity.binding.toolbar.setElevation(10f)
            }
        }
    }
}
