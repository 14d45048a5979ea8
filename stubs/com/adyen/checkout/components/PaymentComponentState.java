// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: what a payment component reports: the payment
// data the shopper entered and whether it is valid.
package com.adyen.checkout.components;

import com.adyen.checkout.components.model.payments.request.PaymentComponentData;
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails;

public class PaymentComponentState<PaymentMethodDetailsT extends PaymentMethodDetails> {
    private final PaymentComponentData<PaymentMethodDetailsT> data;
    private final boolean isValid;

    public PaymentComponentState(PaymentComponentData<PaymentMethodDetailsT> data, boolean isValid) {
        this.data = data;
        this.isValid = isValid;
    }

    public PaymentComponentData<PaymentMethodDetailsT> getData() {
        return data;
    }

    public boolean isValid() {
        return isValid;
    }
}
