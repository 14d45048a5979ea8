// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the BLIK details of a payment.
package com.adyen.checkout.components.model.payments.request;

public class BlikPaymentMethod extends PaymentMethodDetails {
    public static final String PAYMENT_METHOD_TYPE = "blik";

    public BlikPaymentMethod() {
        super(PAYMENT_METHOD_TYPE);
    }
}
