/*
 * Payment state holding an Adyen card payment method, encoded under the key "method" via a
 * contextual serializer, plus a zip-code visibility flag.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.CreditCard")
class AdyenCreditCard(
    @SerialName("method")
    @Contextual
    val paymentMethod: PaymentMethod,
    val showZipcode: Boolean
) : PaymentState()
