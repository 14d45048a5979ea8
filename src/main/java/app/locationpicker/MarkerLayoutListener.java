/*
 * On each global layout of the dialog, calls onMarkerLaidOut on the owning dialog when three
 * things hold: the marker image's y position is past the dialog's markerOffset, and both values
 * are non-zero.
 */
package app.locationpicker;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.app.tgtg.R;

public final class MarkerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DialogConstants owner;

    public MarkerLayoutListener(DialogConstants dialogConstants) {
        this.owner = dialogConstants;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        DialogConstants dialogConstants = this.owner;
        ol.j_2.f("this$0", dialogConstants);
        // Example: markerOffset 120 with marker y 340 passes; y 100 fails the first test, and
        // markerOffset 0 fails even with y 340.
        if (((ImageView) dialogConstants.findCachedView(R.id.marker)).getY() > dialogConstants.markerOffset && ((((ImageView) dialogConstants.findCachedView(R.id.marker)).getY() > 0.0d ? 1 : (((ImageView) dialogConstants.findCachedView(R.id.marker)).getY() == 0.0d ? 0 : -1)) != 0) && (dialogConstants.markerOffset > 0.0d ? 1 : (dialogConstants.markerOffset == 0.0d ? 0 : -1)) != 0) {
            dialogConstants.onMarkerLaidOut();
        }
    }
}
