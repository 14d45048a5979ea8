/*
 * Field-less singleton payment state; when encoded, only its serial name identifies it.
 */
package app.checkout.paymentstate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Voucher.FakeDoorAdditionalAuth")
object VoucherFakeDoorAdditionalAuth : PaymentState()
