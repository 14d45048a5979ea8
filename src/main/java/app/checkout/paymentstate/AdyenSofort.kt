/*
 * Serializable payment state carrying one string payload, encoded under its fixed serial name.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Sofort")
class AdyenSofort(val payload: String) : PaymentState() {

}
