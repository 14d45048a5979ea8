// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:bcmc), a payment provider's SDK
// that the registry does not serve: the Bancontact card input view. The stand-in shows nothing.
package com.adyen.checkout.bcmc;

import android.content.Context;
import android.util.AttributeSet;
import com.adyen.checkout.components.ui.view.AdyenLinearLayout;

public class BcmcView extends AdyenLinearLayout<BcmcComponent> {

    public BcmcView(Context context) {
        super(context);
    }

    public BcmcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
