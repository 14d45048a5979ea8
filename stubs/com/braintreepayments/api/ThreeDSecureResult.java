// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:three-d-secure), a payment
// provider's SDK that the registry does not serve: the outcome of a 3-D Secure check. No payment is made.
package com.braintreepayments.api;

public class ThreeDSecureResult {
}
