package app.checkout.paymentstate

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only Exceptions can be wrapped from outside; Throwable needs a contextual serializer at runtime.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Fail.Thrown")
class ThrownState private constructor(@Contextual val throwable: Throwable) : PaymentState() {
    // The cast selects the primary constructor instead of this one
    constructor(exception: Exception) : this(exception as Throwable)
}
