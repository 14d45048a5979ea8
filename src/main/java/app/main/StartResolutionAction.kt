/*
 * Starts a flexible in-app update from the Play Core AppUpdateInfo it receives, but only when an
 * update is available and the flexible type is allowed. The MainView2 is registered as install
 * listener before the flow starts, and its context is used as the Activity for the request, with
 * request code 1269.
 */
package app.main

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Implements a function type so it can be handed over directly as the success callback for an
 * update check.
 */
class StartResolutionAction(private val fragment: MainView2) : (AppUpdateInfo) -> Unit {

    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                try {
                    fragment.appUpdateManager.registerListener(fragment)
                    // Only SendIntentException is caught; a context that is not an Activity fails
                    // the cast before this call.
                    fragment.appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0,
                        fragment.context as Activity,
                        1269
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // On failure the error is only printed, and no update flow starts.
                    e.printStackTrace()
                }
            }
        }
    }
}
