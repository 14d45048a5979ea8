// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:googlepay), a payment provider's
// SDK that the registry does not serve: the state of the Google Pay component.
package com.adyen.checkout.googlepay;

import com.adyen.checkout.components.PaymentComponentState;
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

public class GooglePayComponentState extends PaymentComponentState<GooglePayPaymentMethod> {

    public GooglePayComponentState(PaymentComponentData<GooglePayPaymentMethod> data, boolean isValid) {
        super(data, isValid);
    }
}
