// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:three-d-secure), a payment
// provider's SDK that the registry does not serve: ThreeDSecureListener under its own name, the
// result and the failure the host activity receives. Nothing produces a result: no payment is made.
package com.braintreepayments.api;

public interface ThreeDSecureListener {
    void onThreeDSecureSuccess(ThreeDSecureResult threeDSecureResult);
    void onThreeDSecureFailure(Exception error);
}
