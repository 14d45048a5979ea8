/*
 * Runs the one-time injection of a HiltComponentActivity once a context is available.
 * HiltComponentActivity registers this listener in its constructor. On the first callback, the
 * listener sets the activity's injected flag and calls inject2 on the activity's generated
 * component.
 */
package app.locationpicker;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.app.tgtg.activities.locationpicker.LocationPickerActivity;

public final class HiltActivityInjector implements OnContextAvailableListener {
    public final HiltComponentActivity activity;

    public HiltActivityInjector(HiltComponentActivity hiltComponentActivity) {
        this.activity = hiltComponentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltComponentActivity hiltComponentActivity = this.activity;
        // The flag is set before inject2 runs, so later context callbacks on the same instance
        // skip injection.
        if (!hiltComponentActivity.injected) {
            hiltComponentActivity.injected = true;
            LocationPickerInjector injector = (LocationPickerInjector) hiltComponentActivity.generatedComponent();
            LocationPickerActivity locationPickerActivity = (LocationPickerActivity) hiltComponentActivity;
            injector.inject2();
        }
    }
}
