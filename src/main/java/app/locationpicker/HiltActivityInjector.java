package app.locationpicker;

import android.content.Context;

import com.app.tgtg.activities.locationpicker.LocationPickerActivity;

/**
 * Injects the activity once, when its context becomes available. The injected flag stops later
 * context callbacks from injecting again.
 */
public final class HiltActivityInjector implements e.b_2 {
    public final HiltComponentActivity activity;

    public HiltActivityInjector(HiltComponentActivity hiltComponentActivity) {
        this.activity = hiltComponentActivity;
    }

    @Override // e.b_2
    public final void a(Context context) {
        HiltComponentActivity hiltComponentActivity = this.activity;
        if (!hiltComponentActivity.injected) {
            hiltComponentActivity.injected = true;
            LocationPickerInjector injector = (LocationPickerInjector) hiltComponentActivity.j();
            LocationPickerActivity locationPickerActivity = (LocationPickerActivity) hiltComponentActivity;
            injector.inject2();
        }
    }
}
