// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:braintree-core), a payment
// provider's SDK that the registry does not serve: a tokenized payment method. No payment is made.
package com.braintreepayments.api;

public class PaymentMethodNonce {
}
