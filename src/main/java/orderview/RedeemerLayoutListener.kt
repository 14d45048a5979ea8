package orderview

import android.view.ViewTreeObserver
import app.orderview.OrderRedeemListener
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/** Once the redeemer is laid out, its swipe or button redeems the order (runs once). */
class RedeemerLayoutListener(
    private val redeemer: OrderRedeemer,
    private val activity: OrderActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        redeemer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        redeemer.redeemListener = OrderRedeemListener(activity)
    }
}
