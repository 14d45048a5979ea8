// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:blik), a payment provider's SDK
// that the registry does not serve: the BLIK payment component. It takes no input and makes no
// payment, so it never produces a state.
package com.adyen.checkout.blik;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.model.payments.request.BlikPaymentMethod;

public class BlikComponent extends BasePaymentComponent<GenericComponentState<BlikPaymentMethod>> {

    public static final PaymentComponentProvider<BlikComponent, BlikConfiguration> PROVIDER =
            (owner, paymentMethod, configuration) -> new BlikComponent();
}
