package paymentstate

import com.app.tgtg.model.remote.item.response.Item

/**
 * Implemented by a screen that hosts the checkout sheets: the payment sheet asks it to close the
 * payment sheet, and the screen reopens the checkout sheet when a payment is cancelled, aborted or
 * has no provider installed.
 */
interface PaymentStateListener {
    fun dismissPaymentFragment()

    fun onCheckoutCancelled(item: Item, checkoutType: String, retryAllowed: Boolean)

    fun onCheckoutAborted(item: Item, checkoutType: String)

    fun onNoPaymentProvider(item: Item, checkoutType: String)
}
