// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:paypal), a payment provider's
// SDK that the registry does not serve: a one-time PayPal payment of an amount.
package com.braintreepayments.api;

public class PayPalCheckoutRequest extends PayPalRequest {
    private final String amount;
    private String currencyCode;
    private boolean shouldOfferPayLater;

    public PayPalCheckoutRequest(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setShouldOfferPayLater(boolean shouldOfferPayLater) {
        this.shouldOfferPayLater = shouldOfferPayLater;
    }

    public boolean getShouldOfferPayLater() {
        return shouldOfferPayLater;
    }
}
