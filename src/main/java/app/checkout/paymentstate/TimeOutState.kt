/*
 * Failure state with no data, declared as a singleton object.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding an object yields this same instance, so identity checks still hold.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Fail.TimeOut")
object TimeOutState : PaymentState()
