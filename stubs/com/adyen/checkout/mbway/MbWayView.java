// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:mbway), a payment provider's SDK
// that the registry does not serve: the MB WAY input view. The stand-in shows nothing.
package com.adyen.checkout.mbway;

import android.content.Context;
import android.util.AttributeSet;
import com.adyen.checkout.components.ui.view.AdyenLinearLayout;

public class MbWayView extends AdyenLinearLayout<MBWayComponent> {

    public MbWayView(Context context) {
        super(context);
    }

    public MbWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
