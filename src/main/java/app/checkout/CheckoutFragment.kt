package app.checkout

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.adyen.checkout.redirect.RedirectComponent
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.VenmoAccountNonce
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The payment sheet, shown under the tag "EmbeddedPaymentFragment". The host screen hands it the
 * results of the payment providers: Google Pay, 3-D Secure and Venmo results or failures, activity
 * results of request code 1245 and redirect returns (through [redirectComponentLazy]).
 * Written from its callers: the providers' results reach no payment yet, so no payment is made.
 */
class CheckoutFragment : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {
    val redirectComponentLazy: Lazy<RedirectComponent> = lazy { RedirectComponent() }

    private val componentManager by lazy { FragmentComponentManager(this) }

    /** The checkout sheet's view model (scoped to the activity): the reserved order. */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()

    val paymentViewModel: PaymentViewModel by viewModels()

    /** The payment method chosen in checkout (argument "selectedPaymentMethod"). */
    var selectedPaymentMethod: PaymentMethods? = null

    /** When the order was created (argument "orderCreatedAt"). */
    var lastActionTimeMillis: Long = 0

    fun checkoutViewModel(): EmbeddedCheckoutViewModel = viewModel

    fun paymentViewModel(): PaymentViewModel = paymentViewModel

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        selectedPaymentMethod = args.getParcelable("selectedPaymentMethod")
        lastActionTimeMillis = args.getLong("orderCreatedAt")
        // The reserved order is paid with the method chosen in checkout.
        val methods = selectedPaymentMethod
        if (savedInstanceState == null && methods != null) {
            viewModel.getOrderId()?.let { paymentViewModel.savedStateHandle["orderId"] = it }
            paymentViewModel.usePaymentMethod(methods)
        }
    }

    fun handlePaymentMethodNonce(paymentMethodNonce: PaymentMethodNonce? = null, error: Exception? = null) {
        if (error != null) dismissAllowingStateLoss()
    }

    fun handleThreeDSecureResult(threeDSecureResult: ThreeDSecureResult? = null, error: Exception? = null) {
        if (error != null) dismissAllowingStateLoss()
    }

    fun handleVenmoResult(venmoAccountNonce: VenmoAccountNonce? = null, error: Exception? = null) {
        if (error != null) dismissAllowingStateLoss()
    }

    fun handleActivityResult(resultCode: Int, intent: Intent?) {}

    companion object {
        /** Reopens the sheet on a payment in progress. */
        fun newInstance(
            paymentId: String,
            paymentToken: String,
            paymentMethod: String,
            paymentProvider: String,
            paymentPayload: String,
            returnUrl: String,
        ) = CheckoutFragment().apply {
            arguments = Bundle().apply {
                putString("paymentId", paymentId)
                putString("paymentToken", paymentToken)
                putString("paymentMethod", paymentMethod)
                putString("paymentProvider", paymentProvider)
                putString("paymentPayload", paymentPayload)
                putString("returnUrl", returnUrl)
            }
        }
    }
}
