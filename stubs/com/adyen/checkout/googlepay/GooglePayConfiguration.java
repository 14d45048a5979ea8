// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:googlepay), a payment provider's
// SDK that the registry does not serve: the Google Pay component's configuration.
package com.adyen.checkout.googlepay;

import android.content.Context;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.payments.Amount;

public class GooglePayConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<GooglePayConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        public Builder setAmount(Amount amount) {
            return this;
        }

        @Override
        public GooglePayConfiguration build() {
            return new GooglePayConfiguration();
        }
    }
}
