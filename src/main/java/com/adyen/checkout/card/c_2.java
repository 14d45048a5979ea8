/*
 * Forwards each text change to CardView.d when built with dispatch id 0 and to CardView.s for any
 * other id, passing the CardView and the edited text.
 */
package com.adyen.checkout.card;

import android.text.Editable;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;

public final class c_2 implements AdyenTextInputEditText.Listener {

    public final int b;
    public final CardView c;

    public c_2(CardView cardView, int dispatchId) {
        this.b = dispatchId;
        this.c = cardView;
    }

    @Override
    public final void onTextChanged(Editable s) {
        switch (b) {
            case 0:
                CardView.d(c, s);
                return;
            default:
                CardView.s(c, s);
                return;
        }
    }
}
