// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve: how a Venmo account may be charged.
package com.braintreepayments.api;

public final class VenmoPaymentMethodUsage {
    public static final int SINGLE_USE = 1;
    public static final int MULTI_USE = 2;

    private VenmoPaymentMethodUsage() {
    }
}
