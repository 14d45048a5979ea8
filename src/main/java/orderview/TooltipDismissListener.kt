package orderview

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/** The end of the tooltip's fade: the tooltip leaves the layout. */
class TooltipDismissListener(private val activity: OrderActivity) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        activity.findViewById<LinearLayout>(R.id.tooltip).visibility = View.GONE
    }
}
