// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:paypal), a payment provider's
// SDK that the registry does not serve: a tokenized PayPal account. No payment is made.
package com.braintreepayments.api;

public class PayPalAccountNonce extends PaymentMethodNonce {
}
