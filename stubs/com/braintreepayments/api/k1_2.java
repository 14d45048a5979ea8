// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:google-pay), a payment
// provider's SDK that the registry does not serve: GooglePayListener under its obfuscated name,
// with the result (H) and the failure (y) the host activity receives.
package com.braintreepayments.api;

public interface k1_2 {
    void H(PaymentMethodNonce paymentMethodNonce);

    void y(Exception e);
}
