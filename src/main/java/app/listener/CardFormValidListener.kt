package app.listener

import app.checkout.CheckoutFragment
import com.braintreepayments.cardform.OnCardFormValidListener

/** Follows the validity of the payment sheet's card form ([kind] 3): the pay button is enabled while the form is valid. */
class CardFormValidListener(private val kind: Int, private val fragment: CheckoutFragment) : OnCardFormValidListener {
    override fun onCardFormValid(valid: Boolean) {
        fragment._binding?.btnPay?.isEnabled = valid
    }
}
