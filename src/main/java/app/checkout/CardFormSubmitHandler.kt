/*
 * On submit, copies number, expiry and CVV from the card form into a Braintree Card and tokenizes
 * it with a new CardClient kept on the fragment. The nonce or error is then passed to
 * onCardTokenized.
 */
package app.checkout

import android.view.View
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.cardform.view.CardForm

class CardFormSubmitHandler(
    private val fragment: CheckoutFragment,
    private val cardForm: CardForm
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.clearState()
        val card = Card()
        card.setNumber(cardForm.cardNumber)
        // Month and year joined by a slash, e.g. 04 and 2027 give 04/2027.
        card.setExpirationDate(cardForm.expirationMonth + "/" + cardForm.expirationYear)
        card.setCvv(cardForm.cvv)
        // Each submit replaces the client the fragment holds.
        fragment.cardClient = CardClient(fragment.brainTreeClient)
        fragment.cardClient?.tokenize(card) { cardNonce, error ->
            fragment.onCardTokenized(cardNonce, error)
        }
    }
}
