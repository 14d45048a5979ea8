/*
 * Links the redeemer's redeem callback to the activity's view model, so each redeem calls
 * redeemOrder.
 */
package app.orderview

import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

class OrderRedeemListener(
    private val activity: OrderActivity,
) : OrderRedeemer.RedeemListener {
    override fun onRedeem() {
        activity.viewModel.redeemOrder()
    }
}
