/*
 * Serializable payment state carrying one string payload under its own fixed serial name.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Swish")
class AdyenSwish(val payload: String) : PaymentState() {

}
