// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:ideal), a payment provider's SDK
// that the registry does not serve: the iDEAL payment component. It takes no input and makes no
// payment, so it never produces a state.
package com.adyen.checkout.ideal;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.model.payments.request.IdealPaymentMethod;

public class IdealComponent extends BasePaymentComponent<GenericComponentState<IdealPaymentMethod>> {

    public static final PaymentComponentProvider<IdealComponent, IdealConfiguration> PROVIDER =
            (owner, paymentMethod, configuration) -> new IdealComponent();
}
