/*
 * Payment state that carries the app's PaymentMethods value.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Changing the serial name breaks decoding of data that was encoded earlier.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Voucher.FakeDoor")
class FakeDoorState(val method: PaymentMethods) : PaymentState()
