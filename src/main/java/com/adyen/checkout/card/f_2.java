/*
 * Forwards each text change to CardView.n for dispatch id 0 and to CardView.g for any other id,
 * passing the CardView and the edited text.
 */
package com.adyen.checkout.card;

import android.text.Editable;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;

public final class f_2 implements AdyenTextInputEditText.Listener {

    public final int b;
    public final CardView c;

    public f_2(CardView cardView, int dispatchId) {
        this.b = dispatchId;
        this.c = cardView;
    }

    @Override
    public final void onTextChanged(Editable s) {
        switch (b) {
            case 0:
                CardView.n(c, s);
                return;
            default:
                CardView.g(c, s);
                return;
        }
    }
}
