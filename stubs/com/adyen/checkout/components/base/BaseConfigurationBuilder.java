// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the base of the configuration builders. The
// stand-in keeps the client key and environment but sends them nowhere.
package com.adyen.checkout.components.base;

import android.content.Context;
import com.adyen.checkout.core.api.Environment;

public abstract class BaseConfigurationBuilder<ConfigurationT extends Configuration> {
    protected final Context context;
    protected final String clientKey;
    protected Environment environment = Environment.TEST;

    protected BaseConfigurationBuilder(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }

    public BaseConfigurationBuilder<ConfigurationT> setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    public abstract ConfigurationT build();
}
