// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:card), a payment provider's
// SDK that the registry does not serve: a tokenized card. No payment is made.
package com.braintreepayments.api;

public class CardNonce extends PaymentMethodNonce {
}
