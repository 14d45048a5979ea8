/*
 * Payment state carrying an Adyen PayPal payload as a plain string field named "payload".
 */
package app.checkout.paymentstate

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.PayPal")
class AdyenPayPal(val payload: String) : PaymentState()
