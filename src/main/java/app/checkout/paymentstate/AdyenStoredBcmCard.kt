/*
 * Serializable payment state wrapping a PaymentMethods value; the serial name string, not the
 * class name, identifies it when encoded.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.StoredBcmCard")
class AdyenStoredBcmCard(val method: PaymentMethods) : PaymentState() {

}
