// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve: a tokenized Venmo account. No payment is made.
package com.braintreepayments.api;

public class VenmoAccountNonce extends PaymentMethodNonce {
}
