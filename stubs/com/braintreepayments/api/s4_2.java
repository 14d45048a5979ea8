// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve: VenmoListener under its obfuscated name, with the result
// (r) and the failure (h) the host activity receives.
package com.braintreepayments.api;

public interface s4_2 {
    void r(VenmoAccountNonce venmoAccountNonce);

    void h(Exception e);
}
