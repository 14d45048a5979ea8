// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:card), a payment provider's
// SDK that the registry does not serve: the card details to tokenize.
package com.braintreepayments.api;

public class Card {
    private String number;
    private String expirationDate;
    private String cvv;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCvv() {
        return cvv;
    }
}
