// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the action that waits while
// the user confirms the payment in another app.
package com.adyen.checkout.components.model.payments.response;

public class AwaitAction extends Action {
    public static final String ACTION_TYPE = "await";
}
