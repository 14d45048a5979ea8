/*
 * Forwards focus changes to CardView.a for dispatch id 0 and to CardView.c for any other id,
 * passing the CardView, the view and its focus state.
 */
package com.adyen.checkout.card;

import android.view.View;

public final class g implements View.OnFocusChangeListener {

    public final int b;
    public final CardView c;

    public g(CardView cardView, int dispatchId) {
        this.b = dispatchId;
        this.c = cardView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (b) {
            case 0:
                CardView.a(c, v, hasFocus);
                return;
            default:
                CardView.c(c, v, hasFocus);
                return;
        }
    }
}
