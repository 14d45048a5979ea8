// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:card), a payment provider's SDK
// that the registry does not serve: the state of the card component.
package com.adyen.checkout.card;

import com.adyen.checkout.components.PaymentComponentState;
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

public class CardComponentState extends PaymentComponentState<CardPaymentMethod> {

    public CardComponentState(PaymentComponentData<CardPaymentMethod> data, boolean isValid) {
        super(data, isValid);
    }
}
