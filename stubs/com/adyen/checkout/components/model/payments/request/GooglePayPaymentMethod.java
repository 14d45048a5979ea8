// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the Google Pay details of a payment.
package com.adyen.checkout.components.model.payments.request;

public class GooglePayPaymentMethod extends PaymentMethodDetails {
    public static final String PAYMENT_METHOD_TYPE = "googlepay";

    public GooglePayPaymentMethod() {
        super(PAYMENT_METHOD_TYPE);
    }
}
