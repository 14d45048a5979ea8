/*
 * Answers the CVC bottom sheet for a saved card. An entered CVC is tokenized on its own through a
 * new Braintree CardClient, and the result goes, with the saved methods, to onSavedCardTokenized;
 * cancelling resets the payment.
 */
package app.checkout

import app.bottomsheet.CvcBottomSheetDialog
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient

class CvcEntryListener(
    private val fragment: CheckoutFragment,
    private val methods: PaymentMethods
) : CvcBottomSheetDialog.CvcBottomSheetCallbacks {
    override fun onCvcEntered(cvc: String) {
        // Only the CVV is set; the saved card itself is identified by methods.
        val card = Card()
        card.setCvv(cvc)
        fragment.cardClient = CardClient(fragment.brainTreeClient)
        fragment.cardClient?.tokenize(card) { cardNonce, error ->
            fragment.onSavedCardTokenized(methods, cardNonce, error)
        }
    }
    override fun onCancel() {
        fragment.resetPayment()
    }
}
