/*
 * Payment state holding a PaymentMethods value under the key "method", serialized without
 * @Contextual, so PaymentMethods must have its own serializer.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Voucher.Voucher")
class Voucher2(
    @SerialName("method")
    val paymentMethods: PaymentMethods,
) : PaymentState()
