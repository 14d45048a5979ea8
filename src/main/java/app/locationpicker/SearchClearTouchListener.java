/*
 * Touch listener; kind selects one of two handlers. Kind 0 is installed by SearchTextConsumer on
 * the dialog's search field while a search is active. On every touch it performs a click. A finger
 * lift over the trailing icon also clears the suggestions and the search, tells the fragment the
 * search was cleared, and consumes the event. Any other kind casts the target to
 * AppboyXamarinFormsFeedFragment and hands the touch to its static c method.
 */
package app.locationpicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.app.tgtg.R;
import com.appboy.ui.AppboyXamarinFormsFeedFragment;

public final class SearchClearTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public SearchClearTouchListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                DialogConstants dialogConstants = (DialogConstants) this.target;
                ol.j_2.f("this$0", dialogConstants);
                ol.j_2.f("event", motionEvent);
                if (view != null) {
                    // performClick runs for every event passed in, down and move included, not
                    // only for the lift.
                    view.performClick();
                }
                // Stays false unless a clear happens, so ordinary touches still reach the field's
                // own handling.
                boolean z = false;
                // A tap that ends on the trailing (clear) icon of the search field empties the search.
                if (motionEvent.getAction() == 1 && ((EditText) dialogConstants.findCachedView(R.id.searchField)).getCompoundDrawables()[2] != null && motionEvent.getRawX() >= ((EditText) dialogConstants.findCachedView(R.id.searchField)).getRight() - ((EditText) dialogConstants.findCachedView(R.id.searchField)).getCompoundDrawables()[2].getBounds().width()) {
                    // Example: with the field's right edge at 1000 and a 48 px wide icon, a lift
                    // at raw x 952 or more counts as a clear tap.
                    ArrayAdapter arrayAdapter = dialogConstants.suggestionAdapter;
                    if (arrayAdapter != null) {
                        arrayAdapter.clear();
                    }
                    dialogConstants.clearSearch();
                    LocationPickerFragment locationPickerFragment = dialogConstants.viewFragment;
                    if (locationPickerFragment == null) {
                        ol.j_2.l("viewFragment");
                        throw null;
                    } else {
                        locationPickerFragment.onSearchCleared();
                        z = true;
                    }
                }
                return z;
            default:
                // The target is cast, so a kind other than 0 must be constructed with that
                // fragment type or a ClassCastException follows.
                return AppboyXamarinFormsFeedFragment.c((AppboyXamarinFormsFeedFragment) this.target, view, motionEvent);
        }
    }
}
