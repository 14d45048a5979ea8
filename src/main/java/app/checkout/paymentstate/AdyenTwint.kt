/*
 * Serializable payment state holding a string payload; changing its serial name breaks decoding
 * data encoded under the old name.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Twint")
class AdyenTwint(val payload: String) : PaymentState() {

}
