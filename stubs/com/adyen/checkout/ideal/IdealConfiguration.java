// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:ideal), a payment provider's SDK
// that the registry does not serve: the iDEAL component's configuration.
package com.adyen.checkout.ideal;

import android.content.Context;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;

public class IdealConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<IdealConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        @Override
        public IdealConfiguration build() {
            return new IdealConfiguration();
        }
    }
}
