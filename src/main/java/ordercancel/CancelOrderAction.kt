package ordercancel

import com.app.tgtg.activities.orderview.OrderActivity

/** The confirm popup's positive action: cancels the order shown. */
class CancelOrderAction(private val activity: OrderActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.cancelOrder()
    }
}
