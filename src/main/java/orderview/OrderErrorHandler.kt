package orderview

import android.widget.Toast
import com.app.tgtg.R
import android.content.Context
import errors.OrderError

/**
 * Shows an order error on the order screen: a coded error with its own text (not redeemable, cancel
 * deadline passed, already cancelled), any other error with the generic text.
 */
class OrderErrorHandler(private val activity: Context) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val text = when ((error as? OrderError)?.code) {
            "ORDER_NOT_REDEEMABLE" -> R.string.order_error_not_redeemable
            "CANCEL_FAILED_DEADLINE_EXCEEDED" -> R.string.order_error_cancel_deadline_exceeded
            "CANCEL_FAILED_ALREADY_CANCELLED" -> R.string.order_error_already_cancelled
            else -> R.string.order_error_generic
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }
}
