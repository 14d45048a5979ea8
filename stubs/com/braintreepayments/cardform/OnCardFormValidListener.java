// Stands in for Braintree's card-form library (com.braintreepayments:card-form), which the
// registry does not serve: told whether the card form's required fields are valid.
package com.braintreepayments.cardform;

public interface OnCardFormValidListener {
    void onCardFormValid(boolean valid);
}
