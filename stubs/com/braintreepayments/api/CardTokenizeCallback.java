// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:card), a payment provider's
// SDK that the registry does not serve: the result or the failure of a card tokenization.
package com.braintreepayments.api;

public interface CardTokenizeCallback {
    void onResult(CardNonce cardNonce, Exception error);
}
