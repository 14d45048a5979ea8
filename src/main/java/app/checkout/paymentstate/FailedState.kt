/*
 * Failure state that holds a reason, which may be null.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Fail.Failed")
class FailedState(val reason: String?) : PaymentState()
