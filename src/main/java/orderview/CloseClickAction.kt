/*
 * Handles a tap on the redeemer's close control. It hides the info panel and the redeemer and
 * shows the tap-to-collect view again, each looked up by id on the activity.
 */
package orderview

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/** Closes the redeemer without collecting: back to the tap-to-collect button. */
class CloseClickAction(private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.findViewById<RelativeLayout>(R.id.orderInfoView).visibility = View.GONE
        val redeemer = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer)
        // Progress is reset to zero, so the redeemer does not keep the value it had when closed.
        redeemer.setProgress(0)
        redeemer.visibility = View.GONE
        val tapToCollect = activity.findViewById<LinearLayout>(R.id.tapToCollectView)
        // Both alpha and visibility are set, so the view shows fully even if it was faded before.
        tapToCollect.alpha = 1f
        tapToCollect.visibility = View.VISIBLE
    }
}
