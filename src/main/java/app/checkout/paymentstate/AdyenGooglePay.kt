/*
 * Payment state holding the Adyen payment method for Google Pay; the @Contextual property is
 * encoded under the key "method" by a module-registered serializer.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.GooglePay")
class AdyenGooglePay(
    @SerialName("method")
    @Contextual
    val paymentMethod: PaymentMethod
) : PaymentState()
