// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:braintree-core), a payment
// provider's SDK that the registry does not serve: a tokenized payment method. No payment is made.
package com.braintreepayments.api;

public class PaymentMethodNonce {
    private final String string;

    public PaymentMethodNonce() {
        this(null);
    }

    protected PaymentMethodNonce(String string) {
        this.string = string;
    }

    /** The nonce the server charges; the stand-in never tokenizes, so none is ever made. */
    public String getString() {
        return string;
    }
}
