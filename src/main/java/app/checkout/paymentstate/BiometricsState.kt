/*
 * Payment state that carries the app's PaymentMethods value.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Without Contextual, PaymentMethods must have its own compile-time serializer.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Biometrics")
class BiometricsState(val method: PaymentMethods) : PaymentState()
