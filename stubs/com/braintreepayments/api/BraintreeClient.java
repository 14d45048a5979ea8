// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:braintree-core), a payment
// provider's SDK that the registry does not serve: the client the feature clients share. It
// reaches no service: every request made through it fails.
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {
    private final Context context;
    private final String authorization;

    public BraintreeClient(Context context, String authorization) {
        this.context = context;
        this.authorization = authorization;
    }

    /** The failure every request reports: the billing service can't be reached from here. */
    static BraintreeException notAvailable() {
        return new BraintreeException("The Braintree payment service is not available");
    }
}
