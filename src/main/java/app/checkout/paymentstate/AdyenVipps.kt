/*
 * Serializable payment state with one string payload, identified by its fixed serial name when
 * encoded.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Vipps")
class AdyenVipps(val payload: String) : PaymentState() {

}
