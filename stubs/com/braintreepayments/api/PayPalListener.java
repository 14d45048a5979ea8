// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:paypal), a payment provider's
// SDK that the registry does not serve: the result and the failure of a PayPal request.
package com.braintreepayments.api;

public interface PayPalListener {
    void onPayPalSuccess(PayPalAccountNonce payPalAccountNonce);

    void onPayPalFailure(Exception error);
}
