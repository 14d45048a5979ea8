/*
 * Consumer for the location picker dialog; kind selects one of two actions. Kind 0 takes an
 * Animator and makes the distance picker box visible. Any other kind takes a View and walks a
 * chain of checks on the dialog's fragment: it requests the fine location permission if it is
 * missing, opens the system location settings if location is off, and otherwise calls
 * onLocationGranted. Both viewFragment and the fragment's errorSettingsRouter must be set before
 * such a call, or an uninitialized-property exception is thrown.
 */
package app.locationpicker;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.R;
import order.dao.ErrorSettingsRouter;

public final class LocationPermissionConsumer implements Consumer<Object> {
    public final int kind;
    public final DialogConstants owner;

    public LocationPermissionConsumer(DialogConstants dialogConstants, int i) {
        this.kind = i;
        this.owner = dialogConstants;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DialogConstants dialogConstants = this.owner;
                // The Animator itself is not read; the box is shown whenever this branch runs.
                Animator animator = (Animator) obj;
                Intrinsics.checkNotNullParameter(dialogConstants, "this$0");
                ((LinearLayout) dialogConstants.findCachedView(R.id.distancePickerBox)).setVisibility(0);
                return;
            default:
                DialogConstants dialogConstants2 = this.owner;
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(dialogConstants2, "this$0");
                LocationPickerFragment locationPickerFragment = dialogConstants2.viewFragment;
                if (locationPickerFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewFragment");
                    throw null;
                } else if (ContextCompat.checkSelfPermission(locationPickerFragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    locationPickerFragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                    return;
                } else {
                    ErrorSettingsRouter errorSettingsRouter = locationPickerFragment.errorSettingsRouter;
                    if (errorSettingsRouter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorSettingsRouter");
                        throw null;
                    } else if (!errorSettingsRouter.getSettings().isLocationEnabled()) {
                        ErrorSettingsRouter errorSettingsRouter2 = locationPickerFragment.errorSettingsRouter;
                        if (errorSettingsRouter2 != null) {
                            FragmentActivity requireActivity = locationPickerFragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            // With location off, the user is sent to settings, and
                            // onLocationGranted is not called on this click; the fragment takes
                            // the location when the user comes back.
                            locationPickerFragment.onLocationRequested();
                            errorSettingsRouter2.openLocationSettings(requireActivity);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("errorSettingsRouter");
                        throw null;
                    } else {
                        locationPickerFragment.onLocationGranted();
                        return;
                    }
                }
        }
    }
}
