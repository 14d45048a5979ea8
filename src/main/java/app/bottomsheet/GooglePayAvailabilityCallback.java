package app.bottomsheet;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.model.remote.payment.PaymentMethods;

public final class GooglePayAvailabilityCallback implements ComponentAvailableCallback {
    public final PaymentMethodsScreen owner;
    public final PaymentMethods paymentMethods;
    public final s0.a_2 googlePayConsumer;

    public GooglePayAvailabilityCallback(PaymentMethodsScreen paymentMethodsScreen, PaymentMethods paymentMethods, androidx.fragment.app.c0_2 consumer) {
        this.owner = paymentMethodsScreen;
        this.paymentMethods = paymentMethods;
        this.googlePayConsumer = consumer;
    }

    @Override
    public final void onAvailabilityResult(boolean available, PaymentMethod paymentMethod, Configuration configuration) {
        PaymentMethodsScreen screen = this.owner;
        PaymentMethods paymentMethods = this.paymentMethods;
        s0.a_2 googlePayConsumer = this.googlePayConsumer;
        GooglePayConfiguration googlePayConfiguration = (GooglePayConfiguration) configuration;
        int state = PaymentMethodsScreen.DEFAULT_STATE;
        // Only an available result stores the payment methods in the view model; an unavailable
        // one leaves the earlier value in place.
        if (available) {
            screen.getViewModel().paymentMethods = paymentMethods;
        }
        // The consumer hears the outcome either way, so whoever waits on it also gets an answer
        // when Google Pay is unavailable.
        googlePayConsumer.accept(available);
    }
}
