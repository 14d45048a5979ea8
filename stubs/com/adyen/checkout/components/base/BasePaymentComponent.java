// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the base of the payment components (card,
// BCMC, BLIK, iDEAL, MB WAY). The stand-in takes no input and makes no payment, so it never
// produces a state: observers hear nothing.
package com.adyen.checkout.components.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.adyen.checkout.components.PaymentComponentState;

public abstract class BasePaymentComponent<ComponentStateT extends PaymentComponentState<?>> {

    public void observe(LifecycleOwner lifecycleOwner, Observer<? super ComponentStateT> observer) {
    }
}
