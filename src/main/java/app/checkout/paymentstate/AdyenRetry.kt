/*
 * Singleton payment state with no fields; its encoded form carries only its serial name.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.Retry")
object AdyenRetry : PaymentState()
