// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:braintree-core), a payment
// provider's SDK that the registry does not serve: the failure a request reports.
package com.braintreepayments.api;

public class BraintreeException extends Exception {
    public BraintreeException(String message) {
        super(message);
    }
}
