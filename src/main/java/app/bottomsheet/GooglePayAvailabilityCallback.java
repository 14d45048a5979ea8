/*
 * Receives Adyen's answer on whether Google Pay is available for the checkout screen. When it is
 * available, the stored payment methods first become the selected method on the screen's view
 * model. The availability flag is then passed to the consumer in both cases.
 */
package app.bottomsheet;

import androidx.core.util.Consumer;

import app.checkout.CheckoutFragment;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.model.remote.payment.PaymentMethods;

/**
 * Whether Google Pay can pay on this device, for the payment sheet (CheckoutFragment) paying with it:
 * the consumer hears the answer (the sheet says the payment failed when it can't).
 */
public final class GooglePayAvailabilityCallback implements ComponentAvailableCallback {
    public final CheckoutFragment owner;
    /**
     * Payment methods that become the view model's selection once availability is confirmed.
     */
    public final PaymentMethods paymentMethods;
    public final Consumer<Boolean> googlePayConsumer;

    public GooglePayAvailabilityCallback(CheckoutFragment paymentMethodsScreen, PaymentMethods paymentMethods, Consumer<Boolean> consumer) {
        this.owner = paymentMethodsScreen;
        this.paymentMethods = paymentMethods;
        this.googlePayConsumer = consumer;
    }

    @Override
    public final void onAvailabilityResult(boolean available, PaymentMethod paymentMethod, Configuration configuration) {
        CheckoutFragment screen = this.owner;
        PaymentMethods paymentMethods = this.paymentMethods;
        Consumer<Boolean> googlePayConsumer = this.googlePayConsumer;
        // The cast assumes Adyen delivers a GooglePayConfiguration; any other configuration type
        // throws ClassCastException here.
        GooglePayConfiguration googlePayConfiguration = (GooglePayConfiguration) configuration;
        if (available) {
            // The selection is set before the consumer is told, so a consumer that reads the view
            // model on true already sees it; when unavailable, any earlier selection is left
            // untouched.
            screen.getViewModel().setSelectedPaymentMethod(paymentMethods);
        }
        googlePayConsumer.accept(available);
    }
}
