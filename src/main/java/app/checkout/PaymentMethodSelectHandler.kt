/*
 * Resets the payment view model's state, then starts payment with the given identifier, which may
 * be null.
 */
package app.checkout

class PaymentMethodSelectHandler(private val fragment: CheckoutFragment, val identifier: String?) : () -> Unit {
    override fun invoke() {
        fragment.paymentViewModel.resetState()
        fragment.startPayment(identifier)
    }
}
