// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the base of the action components (QR code,
// await, 3DS2, redirect). The stand-in handles no action, so observers hear no result and no error.
package com.adyen.checkout.components.base;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;

public abstract class BaseActionComponent {

    public void observe(LifecycleOwner lifecycleOwner, Observer<? super ActionComponentData> observer) {
    }

    public void observeErrors(LifecycleOwner lifecycleOwner, Observer<? super ComponentError> observer) {
    }

    public void handleAction(Activity activity, Action action) {
    }
}
