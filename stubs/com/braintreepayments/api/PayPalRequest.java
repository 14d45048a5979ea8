// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:paypal), a payment provider's
// SDK that the registry does not serve: the base of the PayPal requests.
package com.braintreepayments.api;

public abstract class PayPalRequest {
}
