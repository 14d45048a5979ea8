// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the MB WAY details of a payment.
package com.adyen.checkout.components.model.payments.request;

public class MBWayPaymentMethod extends PaymentMethodDetails {
    public static final String PAYMENT_METHOD_TYPE = "mbway";

    public MBWayPaymentMethod() {
        super(PAYMENT_METHOD_TYPE);
    }
}
