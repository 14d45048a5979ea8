package app.checkout

/** OK on the popup of an order that the user aborted at the payment provider: the payment sheet closes. */
class ErrorPopupAction(private val fragment: CheckoutFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismissAllowingStateLoss()
    }
}
