// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:mbway), a payment provider's SDK
// that the registry does not serve: the MB WAY component's configuration.
package com.adyen.checkout.mbway;

import android.content.Context;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;

public class MBWayConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<MBWayConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        @Override
        public MBWayConfiguration build() {
            return new MBWayConfiguration();
        }
    }
}
