/*
 * Opens the system notification settings screen for this app when invoked as a no-argument
 * function, using the opt-in activity's package name and uid.
 */
package app.optin

import android.content.Intent
import com.app.tgtg.activities.login.optin.OptInActivity

class OpenNotificationSettingsAction(
    val activity: OptInActivity
) : () -> Unit {

    override fun invoke() {
        Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // The package name goes under two different extra keys, so either key finds the app.
            putExtra("app_package", activity.packageName)
            putExtra("app_uid", activity.applicationInfo.uid)
            putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        }.also(activity::startActivity)
    }

}
