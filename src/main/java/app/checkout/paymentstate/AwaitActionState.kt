/*
 * Serializable payment state that carries an Adyen await action.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.payments.response.AwaitAction
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because of Contextual, an AwaitAction serializer must be registered in the serializers module,
 * or encoding fails.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.AwaitActionAction")
class AwaitActionState(@Contextual val action: AwaitAction) : PaymentState()
