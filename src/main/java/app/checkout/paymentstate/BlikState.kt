/*
 * Serializable payment state that carries an Adyen PaymentMethod through a contextual serializer.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding picks this class by the serial name below, so both sides must use the same name.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Blik")
class BlikState(@Contextual val method: PaymentMethod) : PaymentState()
