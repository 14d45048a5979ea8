package app.locationpicker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

/**
 * openAppSettings is always true from this constructor, so only the app-details branch can run for
 * instances built here.
 */
public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final boolean openAppSettings;
    public final DialogConstants owner;
    public final androidx.appcompat.app.b_2 dialog;

    public PermissionSettingsClickListener(DialogConstants dialogConstants, androidx.appcompat.app.b_2 alertDialog) {
        this.openAppSettings = true;
        this.owner = dialogConstants;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = this.openAppSettings;
        DialogConstants dialogConstants = this.owner;
        h.o_2 dialog = this.dialog;
        ol.j_2.f("this$0", dialogConstants);
        ol.j_2.f("$dialog", dialog);
        if (z) {
            LocationPickerFragment locationPickerFragment = dialogConstants.fragment;
            if (locationPickerFragment == null) {
                ol.j_2.l("viewFragment");
                throw null;
            } else {
                locationPickerFragment.onLocationRequested();
                FragmentActivity activity = locationPickerFragment.requireActivity();
                ol.j_2.e("requireActivity()", activity);
                // For a package name "a.b" this gives the data URI "package:a.b", which opens this
                // app's own settings page.
                StringBuilder packageUri = android.support.v4.media.d_2.b("package:");
                packageUri.append(activity.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(packageUri.toString()));
                intent.addCategory("android.intent.category.DEFAULT");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                // Both branches use request code 123, so the result alone does not show which
                // settings screen returned.
                activity.startActivityForResult(intent, 123);
            }
        } else {
            LocationPickerFragment locationPickerFragment2 = dialogConstants.fragment;
            if (locationPickerFragment2 == null) {
                ol.j_2.l("viewFragment");
                throw null;
            }
            locationPickerFragment2.onLocationRequested();
            ComponentActivity requireActivity = locationPickerFragment2.requireActivity();
            ol.j_2.e("requireActivity()", requireActivity);
            requireActivity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 123);
        }
        // Dismissed only after the settings screen has been started. If the fragment is null, the
        // throw above skips this line.
        dialog.dismiss();
    }
}
