// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:google-pay), a payment
// provider's SDK that the registry does not serve. The service can't be reached: Google Pay is
// never ready, and every payment request reports a failure, kept until a listener is set if none
// is there yet.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class GooglePayClient {
    private final BraintreeClient braintreeClient;
    private GooglePayListener listener;
    private Exception pendingFailure;

    public GooglePayClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(GooglePayListener listener) {
        this.listener = listener;
        if (listener != null && pendingFailure != null) {
            Exception failure = pendingFailure;
            pendingFailure = null;
            listener.onGooglePayFailure(failure);
        }
    }

    public void isReadyToPay(FragmentActivity activity, GooglePayIsReadyToPayCallback callback) {
        callback.onResult(false, null);
    }

    public void requestPayment(FragmentActivity activity, GooglePayRequest request) {
        Exception failure = BraintreeClient.notAvailable();
        if (listener != null) {
            listener.onGooglePayFailure(failure);
        } else {
            pendingFailure = failure;
        }
    }
}
