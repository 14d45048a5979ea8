// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:googlepay), a payment provider's
// SDK that the registry does not serve: Google Pay through the provider. Asked whether Google Pay
// can be used, the stand-in always answers that it is not available.
package com.adyen.checkout.googlepay;

import android.app.Application;
import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;

public class GooglePayComponent {

    public static final Provider PROVIDER = new Provider();

    public static final class Provider {

        public void isAvailable(Application application, PaymentMethod paymentMethod,
                GooglePayConfiguration configuration,
                ComponentAvailableCallback<? super GooglePayConfiguration> callback) {
            callback.onAvailabilityResult(false, paymentMethod, configuration);
        }
    }
}
