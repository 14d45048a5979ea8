/*
 * Turns the card form's details and the save-card choice into one payload that the checkout sheet
 * sends as the reserved order's payment.
 */
package app.checkout

import android.view.View
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

/** The pay button of the card form: sends the card's details, and whether to save the card, as the payment. */
class CardPayClickListener(
    private val cardComponent: CardComponent,
    private val cardState: CardComponentState,
    private val fragment: CheckoutFragment,
    private val showZipcode: Boolean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The payment under way is forgotten first, so this press starts a fresh payment.
        fragment.clearState()
        val adyenPayload = PaymentMethodDetails.SERIALIZER.serialize(cardState.data.paymentMethod!!).toString()
        // saveCard is false when the sheet's view is gone, as the binding is then null.
        val payload = AuthorizationPayload(
            saveCard = fragment._binding?.saveCardSwitch?.isChecked == true,
            paymentType = fragment.viewModel.selectedPaymentMethod?.paymentType?.name,
            type = "adyenAuthorizationPayload",
            adyenPayload = adyenPayload
        )
        // Without a reserved order or a chosen method, the sheet shows its generic error instead.
        fragment.sendAuthorization(payload)
    }
}
