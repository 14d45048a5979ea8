/*
 * On a click, serializes the BLIK details held in the Adyen component state to JSON. It sends them
 * through sendAuthorization as an adyenAuthorizationPayload tagged with the selected method's
 * payment type name, after clearState.
 */
package app.checkout

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.BlikPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class BlikAuthorizationHandler(
    private val fragment: CheckoutFragment,
    private val paymentState: GenericComponentState<*>
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.clearState()
        // Throws if the component state holds no payment method details.
        val adyenPayload = PaymentMethodDetails.SERIALIZER.serialize(paymentState.data.paymentMethod!!).toString()
        // Throws when no method is selected or the selected one has no payment type.
        val payload = AuthorizationPayload(
            paymentType = fragment.viewModel.selectedPaymentMethod?.paymentType!!.name,
            type = "adyenAuthorizationPayload",
            adyenPayload = adyenPayload
        )
        fragment.sendAuthorization(payload)
    }
}
