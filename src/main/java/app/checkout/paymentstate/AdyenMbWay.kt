/*
 * Payment state holding the Adyen payment method for MB WAY, encoded under the key "method"
 * through the contextual serializer registered for PaymentMethod.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.MBWay")
class AdyenMbWay(
    @SerialName("method")
    @Contextual
    val paymentMethod: PaymentMethod
) : PaymentState()
