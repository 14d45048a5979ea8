/*
 * Serializable payment state that carries an Adyen PaymentMethod.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is written into the encoded data, so changing it stops stored values from
 * decoding as this class.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.BcmCard")
class BcmCardState(@Contextual val method: PaymentMethod) : PaymentState()
