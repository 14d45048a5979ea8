package app.checkout

import com.app.tgtg.model.remote.payment.PaymentMethodWrapper

/**
 * The payment-options list's trash action: the sheet's view model asks the server to forget the saved method; the
 * sheet drops its row once it has (FragmentObserver, kind 0).
 */
class PaymentMethodWrapperActionHandler(val fragment: EmbeddedCheckoutFragment) : (PaymentMethodWrapper) -> Unit {
    override fun invoke(wrapper: PaymentMethodWrapper) {
        val position = fragment.paymentMethodsAdapter?.options?.indexOf(wrapper) ?: return
        if (position >= 0) fragment.viewModel.deletePaymentMethod(wrapper, position)
    }
}
