/*
 * Rewrites the owning dialog's distance label on every slider change: the float value is truncated
 * to an int and formatted by DialogConstants.formatDistance.
 */
package app.locationpicker;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.app.tgtg.R;
import com.google.android.material.slider.Slider;

public final class DistanceSliderListener2 implements Slider.OnChangeListener {
    public final DialogConstants owner;

    public DistanceSliderListener2(DialogConstants dialogConstants) {
        this.owner = dialogConstants;
    }

    @Override
    public final void onValueChange(Slider slider, float f, boolean fromUser) {
        DialogConstants dialogConstants = this.owner;
        Intrinsics.checkNotNullParameter(dialogConstants, "this$0");
        Intrinsics.checkNotNullParameter(slider, "rangeSlider");
        ((TextView) dialogConstants.findCachedView(R.id.distanceLabel)).setText(DialogConstants.formatDistance((int) f));
    }
}
