// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:card), a payment provider's SDK
// that the registry does not serve: the card payment component. It takes no card and makes no
// payment, so it never produces a state.
package com.adyen.checkout.card;

import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;

public class CardComponent extends BasePaymentComponent<CardComponentState> {

    public static final PaymentComponentProvider<CardComponent, CardConfiguration> PROVIDER =
            (owner, paymentMethod, configuration) -> new CardComponent();
}
