// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the card details of a payment.
package com.adyen.checkout.components.model.payments.request;

public class CardPaymentMethod extends PaymentMethodDetails {
    public static final String PAYMENT_METHOD_TYPE = "scheme";

    public CardPaymentMethod() {
        super(PAYMENT_METHOD_TYPE);
    }
}
