// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:blik), a payment provider's SDK
// that the registry does not serve: the BLIK component's configuration.
package com.adyen.checkout.blik;

import android.content.Context;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;

public class BlikConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<BlikConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        @Override
        public BlikConfiguration build() {
            return new BlikConfiguration();
        }
    }
}
