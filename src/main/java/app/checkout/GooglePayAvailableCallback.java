/*
 * Receives the Google Pay availability answer from the payment component and passes it on. When
 * Google Pay is available, the fragment's view model gets the stored Google Pay method as its
 * selection. In both cases the Boolean result then goes to the consumer given at construction.
 */
package app.checkout;

import checks.NullChecks;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.model.remote.payment.PaymentMethods;

import androidx.core.util.Consumer;

public final class GooglePayAvailableCallback implements ComponentAvailableCallback {

    public final Consumer<Boolean> googlePayConsumer;

    public final PaymentMethods googlePayMethods;

    public final EmbeddedCheckoutFragment owner;

    @Override
    public void onAvailabilityResult(boolean bool, PaymentMethod paymentMethod,
                                     Configuration configuration) {
        EmbeddedCheckoutFragment owner = this.owner;
        PaymentMethods googlePayMethods = this.googlePayMethods;
        Consumer<Boolean> googlePayConsumer = this.googlePayConsumer;
        GooglePayConfiguration config = (GooglePayConfiguration)configuration;
        NullChecks.parameterNotNull("this$0", owner);
        NullChecks.parameterNotNull("$googlePayConsumer", googlePayConsumer);
        // The callback's payment method argument must be non-null, but the selection below uses
        // the stored googlePayMethods.
        NullChecks.parameterNotNull("<anonymous parameter 1>", paymentMethod);
        // The selection is set before the consumer is told, so a consumer that reacts to true
        // already finds Google Pay selected in the view model.
        if (bool) {
            owner.getViewModel().setSelectedPaymentMethod(googlePayMethods);
        }

        googlePayConsumer.accept(bool);
    }

    public GooglePayAvailableCallback(EmbeddedCheckoutFragment owner, PaymentMethods googlePayMethods,
                                      Consumer<Boolean> googlePayConsumer) {
        this.owner = owner;
        this.googlePayMethods = googlePayMethods;
        this.googlePayConsumer = googlePayConsumer;
    }
}
