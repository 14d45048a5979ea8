package app.checkout

import androidx.lifecycle.lifecycleScope
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import com.app.tgtg.model.remote.payment.PaymentMethodWrapper
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import kotlinx.coroutines.launch

/**
 * The payment-options list's trash action: the server forgets the saved method, then the sheet's ways to pay are set
 * up again without it.
 * A method without a card identifier, or a refused delete, leaves the list as it is.
 */
class PaymentMethodWrapperActionHandler(val fragment: EmbeddedCheckoutFragment) : (PaymentMethodWrapper) -> Unit {
    override fun invoke(wrapper: PaymentMethodWrapper) {
        val cardIdentifier = wrapper.paymentMethods?.cardIdentifier ?: return
        fragment.lifecycleScope.launch {
            val removed = runCatching {
                TokenRefresher.withToken { ApiClientHolder.getInstance().api.deleteSavedPaymentMethod(DeleteCardRequest(cardIdentifier)) }
            }.isSuccess
            val adapter = fragment.paymentMethodsAdapter ?: return@launch
            val position = adapter.options.indexOf(wrapper)
            if (removed && position >= 0) {
                // Gone from the sheet's methods too: the list and the pay button are set up again without it.
                fragment.viewModel.getPaymentMethods()?.removeAll { it.cardIdentifier == cardIdentifier }
                fragment.setPreferredBuyEnabled(false)
                fragment.loadPaymentMethods()
            }
        }
    }
}
