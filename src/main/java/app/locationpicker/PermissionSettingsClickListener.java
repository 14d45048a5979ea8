/*
 * Click handler for a dialog button with three steps. It tells the picker fragment that a location
 * request is under way. It then starts a system settings screen for result with request code 123.
 * Finally it dismisses the dialog. openAppSettings selects the screen: this app's details page,
 * reached through a package URI, or the location source settings.
 */
package app.locationpicker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final boolean openAppSettings;
    public final DialogConstants owner;
    public final androidx.appcompat.app.AlertDialog dialog;

    public PermissionSettingsClickListener(DialogConstants dialogConstants, androidx.appcompat.app.AlertDialog alertDialog) {
        this.openAppSettings = true;
        this.owner = dialogConstants;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = this.openAppSettings;
        DialogConstants dialogConstants = this.owner;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialogConstants, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        if (z) {
            LocationPickerFragment locationPickerFragment = dialogConstants.viewFragment;
            if (locationPickerFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewFragment");
                throw null;
            } else {
                // onLocationRequested runs before the settings screen starts, as on the
                // location-off path in LocationPermissionConsumer.
                locationPickerFragment.onLocationRequested();
                FragmentActivity activity = locationPickerFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                // Example: a package name of a.b gives the URI package:a.b, which the
                // details-settings action uses to open that app's page.
                StringBuilder packageUri = new StringBuilder("package:");
                packageUri.append(activity.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(packageUri.toString()));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity, not the fragment, starts the screen, so code 123 belongs to the
                // activity's request codes.
                activity.startActivityForResult(intent, 123);
            }
        } else {
            LocationPickerFragment locationPickerFragment2 = dialogConstants.viewFragment;
            if (locationPickerFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewFragment");
                throw null;
            }
            locationPickerFragment2.onLocationRequested();
            ComponentActivity requireActivity = locationPickerFragment2.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            requireActivity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 123);
        }
        // Dismissal follows either branch, but a missing viewFragment throws first and leaves the
        // dialog open.
        dialog.dismiss();
    }
}
