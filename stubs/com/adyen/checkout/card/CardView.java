// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:card), a payment provider's SDK
// that the registry does not serve: the card input form. The stand-in shows no fields.
package com.adyen.checkout.card;

import android.content.Context;
import com.adyen.checkout.components.ui.view.AdyenLinearLayout;

public class CardView extends AdyenLinearLayout<CardComponent> {

    public CardView(Context context) {
        super(context);
    }
}
