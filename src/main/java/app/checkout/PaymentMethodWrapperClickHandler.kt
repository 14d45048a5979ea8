/*
 * Selects the clicked wrapper's methods in the view model together with that wrapper's position in
 * the adapter's options.
 */
package app.checkout

import com.app.tgtg.model.remote.payment.PaymentMethodWrapper

class PaymentMethodWrapperClickHandler(val fragment: EmbeddedCheckoutFragment) : (PaymentMethodWrapper) -> Unit {
    override fun invoke(wrapper: PaymentMethodWrapper) {
        // Wrappers without methods are ignored; indexOf gives -1 for a wrapper not in options, and
        // the adapter must exist.
        wrapper.paymentMethods?.let { methods ->
            fragment.viewModel.selectPaymentMethod(methods, fragment.paymentMethodsAdapter!!.options.indexOf(wrapper))
        }
    }
}
