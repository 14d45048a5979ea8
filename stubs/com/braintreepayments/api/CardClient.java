// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:card), a payment provider's
// SDK that the registry does not serve. The service can't be reached: every card is declined
// with a failure, and no nonce is made.
package com.braintreepayments.api;

public class CardClient {
    private final BraintreeClient braintreeClient;

    public CardClient(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void tokenize(Card card, CardTokenizeCallback callback) {
        callback.onResult(null, BraintreeClient.notAvailable());
    }
}
