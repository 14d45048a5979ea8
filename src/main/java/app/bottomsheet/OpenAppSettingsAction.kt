/*
 * Opens the system app-details settings page for this app's own package. It starts it with request
 * code 223, so the hosting activity's onActivityResult can react when the user returns.
 */
package app.bottomsheet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

class OpenAppSettingsAction(private val errorView: GenericErrorView) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", errorView.context.packageName, null)
        intent.data = uri
        (FragmentComponentManager.findActivity(errorView.context) as Activity)
            .startActivityForResult(intent, 223)
    }
}
