// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the state of the simple payment components
// (BCMC, BLIK, iDEAL, MB WAY).
package com.adyen.checkout.components;

import com.adyen.checkout.components.model.payments.request.PaymentComponentData;
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails;

public class GenericComponentState<PaymentMethodDetailsT extends PaymentMethodDetails>
        extends PaymentComponentState<PaymentMethodDetailsT> {

    public GenericComponentState(PaymentComponentData<PaymentMethodDetailsT> data, boolean isValid) {
        super(data, isValid);
    }
}
