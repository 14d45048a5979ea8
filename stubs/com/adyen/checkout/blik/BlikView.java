// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:blik), a payment provider's SDK
// that the registry does not serve: the BLIK input view. The stand-in shows nothing.
package com.adyen.checkout.blik;

import android.content.Context;
import android.util.AttributeSet;
import com.adyen.checkout.components.ui.view.AdyenLinearLayout;

public class BlikView extends AdyenLinearLayout<BlikComponent> {

    public BlikView(Context context) {
        super(context);
    }

    public BlikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
