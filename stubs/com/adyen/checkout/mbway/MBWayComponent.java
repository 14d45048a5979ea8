// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:mbway), a payment provider's SDK
// that the registry does not serve: the MB WAY payment component. It takes no input and makes no
// payment, so it never produces a state.
package com.adyen.checkout.mbway;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod;

public class MBWayComponent extends BasePaymentComponent<GenericComponentState<MBWayPaymentMethod>> {

    public static final PaymentComponentProvider<MBWayComponent, MBWayConfiguration> PROVIDER =
            (owner, paymentMethod, configuration) -> new MBWayComponent();
}
