/*
 * Payment state holding an Adyen action typed as the general Action class, encoded under the key
 * "action" through a contextual serializer.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.payments.response.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.RedirectAction")
class AdyenRedirectAction(
    @SerialName("action")
    @Contextual
    val redirectAction: Action
) : PaymentState()
