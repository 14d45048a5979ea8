/*
 * Handles each refused reservation posted to the observed LiveData. It first makes the checkout
 * sheet usable again. It then maps the refusal reason to a title and message string pair and shows
 * them in an error dialog on the fragment's child fragment manager.
 */
package app.checkout

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.bottomsheet.ErrorDialogFragment
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.response.CreateOrderResponse.CreateOrderState

/**
 * Follows the reservations the server refuses (kind 0: the checkout sheet's createOrderErrorEvent):
 * the loading stops, the buy buttons work again and the error dialog tells the server's reason.
 */
class OrderEventObserver(private val kind: Int, private val fragment: EmbeddedCheckoutFragment) : Observer<CreateOrderState?> {

    override fun onChanged(value: CreateOrderState?) {
        // If the loading dialog does not exist, the safe call skips hiding it.
        fragment.loadingDialog?.hide()
        // Both payment buttons are enabled again so the user can retry after the refusal.
        fragment.setBuyEnabled(true)
        fragment.setOtherPaymentEnabled(true)
        // Any other state, null included, falls back to the generic pair. For example,
        // OVER_USER_LIMIT selects the over-limit title and description.
        val (title, message) = when (value) {
            CreateOrderState.SOLD_OUT -> R.string.reservation_error_title_sold_out to R.string.reservation_error_description_sold_out
            CreateOrderState.INSUFFICIENT_STOCK -> R.string.reservation_error_title_insufficient_stock to R.string.reservation_error_description_insufficient_stock
            CreateOrderState.OVER_USER_LIMIT -> R.string.reservation_error_title_over_limit to R.string.reservation_error_description_over_limit
            CreateOrderState.SALE_CLOSED -> R.string.reservation_error_title_sale_closed to R.string.reservation_error_description_sale_closed
            else -> R.string.generic_err_undefined_error to R.string.reservation_error_description_generic
        }
        // The two resource ids go as Int arguments under "title" and "message", and the dialog is
        // shown under the tag "error_view".
        ErrorDialogFragment().apply { arguments = bundleOf("title" to title, "message" to message) }
            .show(fragment.childFragmentManager, "error_view")
    }
}
