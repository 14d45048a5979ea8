/*
 * Payment state holding the Adyen payment method for iDEAL, encoded under the key "method".
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data identifies this type by the serial name below, not by its package path.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Ideal")
class AdyenIdeal(
    @SerialName("method")
    @Contextual
    val paymentMethod: PaymentMethod
) : PaymentState()
