package app.locationpicker;

import android.widget.TextView;

import com.app.tgtg.R;
import com.google.android.material.slider.Slider;

public final class DistanceSliderListener2 implements tf.a_2 {
    public final DialogConstants owner;

    public DistanceSliderListener2(DialogConstants dialogConstants) {
        this.owner = dialogConstants;
    }

    /**
     * Updates the distance label as the slider moves. The float value is truncated, so 2.9 is
     * formatted as 2.
     */
    @Override // tf.a_2
    public final void a(Object obj, float f) {
        Slider slider = (Slider) obj;
        DialogConstants dialogConstants = this.owner;
        ol.j_2.f("this$0", dialogConstants);
        ol.j_2.f("rangeSlider", slider);
        ((TextView) dialogConstants.findCachedView(R.id.distanceLabel)).setText(DialogConstants.formatDistance((int) f));
    }
}
