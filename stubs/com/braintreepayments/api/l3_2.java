// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:three-d-secure), a payment
// provider's SDK that the registry does not serve: ThreeDSecureListener under its obfuscated name,
// with the result (q) and the failure (C) the host activity receives.
package com.braintreepayments.api;

public interface l3_2 {
    void q(ThreeDSecureResult threeDSecureResult);

    void C(Exception e);
}
