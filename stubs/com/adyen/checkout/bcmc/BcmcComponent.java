// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:bcmc), a payment provider's SDK
// that the registry does not serve: the Bancontact card payment component. It takes no input and
// makes no payment, so it never produces a state.
package com.adyen.checkout.bcmc;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod;

public class BcmcComponent extends BasePaymentComponent<GenericComponentState<CardPaymentMethod>> {

    public static final PaymentComponentProvider<BcmcComponent, BcmcConfiguration> PROVIDER =
            (owner, paymentMethod, configuration) -> new BcmcComponent();
}
