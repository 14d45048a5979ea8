package app.locationpicker;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.R;
import order.dao.ErrorSettingsRouter;

/**
 * kind 0 takes an Animator and shows the distance picker. Any other kind takes a clicked View and
 * runs the location flow.
 */
public final class LocationPermissionConsumer implements s0.a_2 {
    public final int kind;
    public final DialogConstants owner;

    public LocationPermissionConsumer(DialogConstants dialogConstants, int i) {
        this.kind = i;
        this.owner = dialogConstants;
    }

    @Override // s0.a_2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DialogConstants dialogConstants = this.owner;
                Animator animator = (Animator) obj;
                ol.j_2.f("this$0", dialogConstants);
                ((LinearLayout) dialogConstants.findCachedView(R.id.distancePickerBox)).setVisibility(0);
                return;
            default:
                DialogConstants dialogConstants2 = this.owner;
                View view = (View) obj;
                ol.j_2.f("this$0", dialogConstants2);
                LocationPickerFragment locationPickerFragment = dialogConstants2.fragment;
                if (locationPickerFragment == null) {
                    ol.j_2.l("viewFragment");
                    throw null;
                } else if (h0.a_2.a(locationPickerFragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    // The permission result for this request comes back with request code 1, so
                    // the fragment's result handler must check that code.
                    locationPickerFragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                    return;
                } else {
                    ErrorSettingsRouter errorSettingsRouter = locationPickerFragment.locationManager;
                    if (errorSettingsRouter == null) {
                        ol.j_2.l("locationManager");
                        throw null;
                    } else if (!errorSettingsRouter.getSettings().isLocationEnabled()) {
                        ErrorSettingsRouter errorSettingsRouter2 = locationPickerFragment.locationManager;
                        if (errorSettingsRouter2 != null) {
                            FragmentActivity requireActivity = locationPickerFragment.requireActivity();
                            ol.j_2.e("requireActivity()", requireActivity);
                            // With location off, the user is sent to settings, and
                            // onLocationGranted is not called on this click.
                            errorSettingsRouter2.openLocationSettings(requireActivity);
                            return;
                        }
                        ol.j_2.l("locationManager");
                        throw null;
                    } else {
                        locationPickerFragment.onLocationGranted();
                        return;
                    }
                }
        }
    }
}
