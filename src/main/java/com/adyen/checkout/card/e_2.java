/*
 * Handles focus changes in one of three ways chosen by the id b, casting the container c to match.
 * Id 0 forwards to CardView.r, id 1 restyles the DialogConstants location search field, and any
 * other id logs a search-click analytics event when focus is gained.
 */
package com.adyen.checkout.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.u0_2;

import i.a_2;

import app.locationpicker.DialogConstants;

import app.analytics.AnalyticsEvent;

import app.analytics.EventTrackingManager;

import com.app.tgtg.R;

public final class e_2 implements View.OnFocusChangeListener {
    public final int b;
    public final ViewGroup c;

    public e_2(ViewGroup container, int i) {
        this.b = i;
        this.c = container;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.b) {
            case 0:
                CardView.r((CardView) this.c, v, hasFocus);
                return;
            // When focus is lost, the styling is reversed: the hint is hidden (8 is View.GONE),
            // the text is centred and the inactive search icon is restored.
            case 1:
                // When focus is gained, the dialog is notified and the field is left-aligned. The
                // error text is indented by the field's total left padding so both start at the
                // same x. The hint is shown (0 is View.VISIBLE) and the active icon is set.
                if (hasFocus) {
                    ((DialogConstants) this.c).onSearchFocusGained();
                    // start | center_vertical
                    ((EditText) ((DialogConstants) this.c).findCachedViewById(R.id.searchField)).setGravity(8388627);
                    ((TextView) ((DialogConstants) this.c).findCachedViewById(R.id.searchFieldError)).setPadding(((EditText) ((DialogConstants) this.c).findCachedViewById(R.id.searchField)).getTotalPaddingLeft(), 0, 0, 0);
                    ((TextView) ((DialogConstants) this.c).findCachedViewById(R.id.tvHintText)).setVisibility(0);
                    ((EditText) ((DialogConstants) this.c).findCachedViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(a_2.a(((DialogConstants) this.c).getContext(), R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    return;
                }
                ((TextView) ((DialogConstants) this.c).findCachedViewById(R.id.tvHintText)).setVisibility(8);
                // center
                ((EditText) ((DialogConstants) this.c).findCachedViewById(R.id.searchField)).setGravity(17);
                ((EditText) ((DialogConstants) this.c).findCachedViewById(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(a_2.a(((DialogConstants) this.c).getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                return;
            default:
                // Losing focus does nothing here. Gaining it sends ACTION_SEARCH_CLICKED with the
                // Screen property set to Screen_Browse.
                if (hasFocus) {
                    EventTrackingManager.INSTANCE.logEventWithProperties(AnalyticsEvent.ACTION_SEARCH_CLICKED, u0_2.n0(new cl.h_2<>("Screen", "Screen_Browse")));
                    return;
                }
                return;
        }
    }
}
