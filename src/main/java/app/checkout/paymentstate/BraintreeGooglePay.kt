/*
 * Payment state with no data; because it is an object, decoding yields the one shared instance.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Braintree.GooglePay")
object BraintreeGooglePay : PaymentState() {

}
