package orderview

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.u0_2
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * The end of the tap-to-collect fade (the order screen's step of the merged
 * app.order.status.AnimationEndAction, case 1): shows the short order id and the redeemer, whose
 * swipe is armed once it is laid out.
 */
class CollectRevealAction(private val activity: OrderActivity, private val orderId: String) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        u0_2.y0(activity.findViewById<ImageView>(R.id.imClose), CloseClickAction(activity))
        val orderIdView = activity.findViewById<TextView>(R.id.bigOrderIdRedeem)
        u0_2.y0(orderIdView, OrderIdClickAction(orderId, activity))
        activity.findViewById<LinearLayout>(R.id.tapToCollectView).visibility = View.GONE
        // Only the last four characters of the order id are shown
        orderIdView.text = if (orderId.length > 4) orderId.substring(orderId.length - 4) else orderId
        val info = activity.findViewById<RelativeLayout>(R.id.orderInfoView)
        info.alpha = 0f
        info.visibility = View.VISIBLE
        info.animate().alpha(1f).setDuration(250L).start()
        val redeemer = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer)
        redeemer.alpha = 0f
        redeemer.visibility = View.VISIBLE
        redeemer.animate().alpha(1f).setDuration(250L).start()
        redeemer.viewTreeObserver.addOnGlobalLayoutListener(RedeemerLayoutListener(redeemer, activity))
    }
}
