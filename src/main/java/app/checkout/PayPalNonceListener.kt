/*
 * Receives the Braintree PayPal result. Success sends a braintreeAuthorizationPayload with the
 * account nonce string and saveCard false; failure resets the payment.
 */
package app.checkout

import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalListener

class PayPalNonceListener(
    private val fragment: CheckoutFragment
) : PayPalListener {
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        // Unlike the Adyen handlers, the payment type is read null-safely, so a missing selection
        // sends null.
        val payload = AuthorizationPayload(
            saveCard = false,
            paymentType = fragment.viewModel.selectedPaymentMethod?.paymentType?.name,
            type = "braintreeAuthorizationPayload",
            braintreeNonce = payPalAccountNonce.string
        )
        fragment.sendAuthorization(payload)
    }
    override fun onPayPalFailure(error: Exception) {
        fragment.resetPayment()
    }
}
