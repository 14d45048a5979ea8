// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the base of every component's configuration.
package com.adyen.checkout.components.base;

public abstract class Configuration {
}
