/*
 * Serializable payment state wrapping an Adyen StoredPaymentMethod; because the field is
 * @Contextual, a serializer for it must be registered in the SerializersModule at runtime, or
 * encoding fails.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.StoredCreditCard")
class AdyenStoredCreditCard(
        @Contextual val method: StoredPaymentMethod
) : PaymentState() {

}
