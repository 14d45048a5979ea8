// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:paypal), a payment provider's
// SDK that the registry does not serve. The service can't be reached: every request reports a
// failure, kept until a listener is set if none is there yet.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PayPalClient {
    private final BraintreeClient braintreeClient;
    private PayPalListener listener;
    private Exception pendingFailure;

    public PayPalClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(PayPalListener listener) {
        this.listener = listener;
        if (listener != null && pendingFailure != null) {
            Exception failure = pendingFailure;
            pendingFailure = null;
            listener.onPayPalFailure(failure);
        }
    }

    public void tokenizePayPalAccount(FragmentActivity activity, PayPalRequest request) {
        Exception failure = BraintreeClient.notAvailable();
        if (listener != null) {
            listener.onPayPalFailure(failure);
        } else {
            pendingFailure = failure;
        }
    }
}
