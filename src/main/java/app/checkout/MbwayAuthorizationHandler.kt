/*
 * On a click, serializes the MB WAY details from the Adyen component state to JSON after
 * clearState. It sends them through sendAuthorization as an adyenAuthorizationPayload carrying the
 * selected method's payment type name.
 */
package app.checkout

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class MbwayAuthorizationHandler(
    private val fragment: CheckoutFragment,
    private val paymentState: GenericComponentState<*>
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.clearState()
        // Throws if the component state holds no payment method details.
        val adyenPayload =
            PaymentMethodDetails.SERIALIZER.serialize(paymentState.data.paymentMethod!!).toString()
        // Throws when no method is selected or the selected one lacks a payment type.
        val payload = AuthorizationPayload(
            paymentType = fragment.viewModel.selectedPaymentMethod?.paymentType!!.name,
            type = "adyenAuthorizationPayload",
            adyenPayload = adyenPayload
        )
        fragment.sendAuthorization(payload)
    }
}
