package app.itemview

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

class ItemViewLayoutListener(
    private val activity: ItemViewActivity
) : (MotionLayout, Int, Int) -> Unit {

    /**
     * Only calls whose start id is item_view_view act. A collapsed toolbar is expanded when the
     * view model allows it, and the app bar's elevation is set to zero either way.
     */
    override fun invoke(motionLayout: MotionLayout, startId: Int, endId: Int) {

        if (startId == R.layout.item_view_view) {

            if (activity.viewModel.isToolbarCollapsed && activity.viewModel.canExpandToolbar) {
                ItemViewActivity.updateToolbar(activity, false)
            }

            activity.binding.appBar.elevation = 0F
        }
    }
}
