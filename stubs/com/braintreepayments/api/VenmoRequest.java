// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve: a Venmo payment request.
package com.braintreepayments.api;

public class VenmoRequest {
    private final int paymentMethodUsage;
    private boolean shouldVault;

    public VenmoRequest(int paymentMethodUsage) {
        this.paymentMethodUsage = paymentMethodUsage;
    }

    public void setShouldVault(boolean shouldVault) {
        this.shouldVault = shouldVault;
    }
}
