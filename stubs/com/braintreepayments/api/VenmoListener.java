// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve: VenmoListener under its own name, the result and the
// failure the host activity receives. Nothing produces a result: no payment is made.
package com.braintreepayments.api;

public interface VenmoListener {
    void onVenmoSuccess(VenmoAccountNonce venmoAccountNonce);
    void onVenmoFailure(Exception error);
}
