package app.checkout

import android.content.Intent
import android.os.Bundle
import com.adyen.checkout.redirect.RedirectComponent
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.VenmoAccountNonce
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The payment sheet, shown under the tag "EmbeddedPaymentFragment". The host screen hands it the
 * results of the payment providers: Google Pay, 3-D Secure and Venmo results or failures, activity
 * results of request code 1245 and redirect returns (through [redirectComponentLazy]).
 * Written from its callers: the providers' results reach no payment yet, so no payment is made.
 */
class CheckoutFragment : BottomSheetDialogFragment() {
    val redirectComponentLazy: Lazy<RedirectComponent> = lazy { RedirectComponent() }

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
