// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:google-pay), a payment
// provider's SDK that the registry does not serve: GooglePayListener under its own name, the
// result and the failure the host activity receives. Nothing produces a result: no payment is made.
package com.braintreepayments.api;

public interface GooglePayListener {
    void onGooglePaySuccess(PaymentMethodNonce paymentMethodNonce);
    void onGooglePayFailure(Exception error);
}
