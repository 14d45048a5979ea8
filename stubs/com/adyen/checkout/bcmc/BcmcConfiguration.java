// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:bcmc), a payment provider's SDK
// that the registry does not serve: the Bancontact card component's configuration.
package com.adyen.checkout.bcmc;

import android.content.Context;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;

public class BcmcConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<BcmcConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        @Override
        public BcmcConfiguration build() {
            return new BcmcConfiguration();
        }
    }
}
