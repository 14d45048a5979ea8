// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the base of the components' input views. The
// stand-in's views show nothing of their own and take no input.
package com.adyen.checkout.components.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.lifecycle.LifecycleOwner;

public abstract class AdyenLinearLayout<ComponentT> extends LinearLayout {

    public AdyenLinearLayout(Context context) {
        super(context);
    }

    public AdyenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(ComponentT component, LifecycleOwner lifecycleOwner) {
    }
}
