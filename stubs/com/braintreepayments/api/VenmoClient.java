// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:venmo), a payment provider's
// SDK that the registry does not serve. The service can't be reached: every request reports a
// failure, kept until a listener is set if none is there yet.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class VenmoClient {
    private final BraintreeClient braintreeClient;
    private VenmoListener listener;
    private Exception pendingFailure;

    public VenmoClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(VenmoListener listener) {
        this.listener = listener;
        if (listener != null && pendingFailure != null) {
            Exception failure = pendingFailure;
            pendingFailure = null;
            listener.onVenmoFailure(failure);
        }
    }

    public void tokenizeVenmoAccount(FragmentActivity activity, VenmoRequest request) {
        Exception failure = BraintreeClient.notAvailable();
        if (listener != null) {
            listener.onVenmoFailure(failure);
        } else {
            pendingFailure = failure;
        }
    }
}
