/*
 * Forwards focus changes to CardView.j for dispatch id 0 and to CardView.o for any other id,
 * passing the CardView, the view and its new focus state.
 */
package com.adyen.checkout.card;

import android.view.View;

public final class d_2 implements View.OnFocusChangeListener {

    public final int b;
    public final CardView c;

    public d_2(CardView cardView, int dispatchId) {
        this.b = dispatchId;
        this.c = cardView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (b) {
            case 0:
                CardView.j(c, v, hasFocus);
                return;
            default:
                CardView.o(c, v, hasFocus);
                return;
        }
    }
}
