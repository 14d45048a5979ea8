/*
 * Payment state that carries a plain string payload.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A String needs no contextual serializer, unlike the Adyen-backed states.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.BcmMobile")
class BcmMobileState(val payload: String) : PaymentState()
