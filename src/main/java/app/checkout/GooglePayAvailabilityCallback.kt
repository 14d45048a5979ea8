package app.checkout

import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayConfiguration

/** Whether Google Pay can pay on this device: when it can't, the payment sheet says the payment failed. */
class GooglePayAvailabilityCallback(private val fragment: CheckoutFragment) : ComponentAvailableCallback<GooglePayConfiguration> {
    override fun onAvailabilityResult(isAvailable: Boolean, paymentMethod: PaymentMethod, configuration: GooglePayConfiguration?) {
        if (!isAvailable) fragment.onGooglePayFailed()
    }
}
