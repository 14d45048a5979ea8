// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the provider's environment that component
// configurations are built for. The stand-in reaches no environment.
package com.adyen.checkout.core.api;

public final class Environment {
    public static final Environment TEST = new Environment();

    private Environment() {
    }
}
