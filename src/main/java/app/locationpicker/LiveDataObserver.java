/*
 * LiveData observer that passes each value unchanged to a stored callback. The kind field selects
 * one of four branches, tied to the location picker, terms access, discover and browse bucket
 * screens. Every branch does the same work: it reads a static field of that screen, passes the
 * callback to ol.j_2.f, then invokes the callback with the value.
 */
package app.locationpicker;

import androidx.lifecycle.Observer;

import com.app.tgtg.activities.login.terms.TermsAccessActivity;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity;

import app.discover2.DiscoverFragment;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final nl.l_2 callback;

    public LiveDataObserver(int i, nl.l_2 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Any kind other than 0, 1 or 2, negatives included, takes the default branch.
        switch (this.kind) {
            case 0:
                nl.l_2 function1 = this.callback;
                int i = LocationPickerFragment.DEFAULT_INDEX;
                ol.j_2.f("$tmp0", function1);
                function1.invoke(obj);
                return;
            case 1:
                nl.l_2 function12 = this.callback;
                int i2 = TermsAccessActivity.DEFAULT_INDEX;
                ol.j_2.f("$tmp0", function12);
                function12.invoke(obj);
                return;
            case 2:
                nl.l_2 function13 = this.callback;
                int i3 = DiscoverFragment.initialTopOffset;
                ol.j_2.f("$tmp0", function13);
                function13.invoke(obj);
                return;
            default:
                nl.l_2 function14 = this.callback;
                int i4 = BrowseBucketActivity.DEFAULT_INDEX;
                ol.j_2.f("$tmp0", function14);
                function14.invoke(obj);
                return;
        }
    }
}
