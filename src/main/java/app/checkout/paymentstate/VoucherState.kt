package app.checkout.paymentstate

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A card saved at Braintree: the sheet asks for its security code before it pays with it. */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Braintree.SavedCard")
class VoucherState(
    @SerialName("method")
    val paymentMethods: PaymentMethods,
) : PaymentState()
