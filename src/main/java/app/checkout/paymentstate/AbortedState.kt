package app.checkout.paymentstate

import com.app.tgtg.model.remote.order.AbortState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The reserved order was aborted (or could not be); [abortState] is the server's answer. */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Aborted")
class AbortedState(val abortState: AbortState?) : PaymentState()
