// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:ideal), a payment provider's SDK
// that the registry does not serve: the iDEAL input view. The stand-in shows nothing.
package com.adyen.checkout.ideal;

import android.content.Context;
import android.util.AttributeSet;
import com.adyen.checkout.components.ui.view.AdyenLinearLayout;

public class IdealSpinnerView extends AdyenLinearLayout<IdealComponent> {

    public IdealSpinnerView(Context context) {
        super(context);
    }

    public IdealSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
