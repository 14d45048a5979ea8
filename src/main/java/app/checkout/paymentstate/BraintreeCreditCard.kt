/*
 * Serializable payment state wrapping a PaymentMethods value, encoded as a single method property
 * under its fixed serial name.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Braintree.CreditCard")
class BraintreeCreditCard(
        val method: PaymentMethods
) : PaymentState() {

}
