package app.bottomsheet

import android.app.Activity
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/**
 * Click handler for the settings button of a GenericErrorView. It asks the user to confirm before
 * opening the app settings.
 */
class GenericErrorSettingsClickListener(private val view: GenericErrorView) :
    (View) -> Unit {
    override fun invoke(v: View) {
        // The clicked view v is ignored and the error view's context is used. The cast throws
        // ClassCastException if the result is not an Activity.
        val activity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(view.context) as Activity
        ConfirmPopupBuilder(activity).apply {
            setTitleRes(R.string.generic_error_view_alert_go_to_settings_title)
            setDescriptionRes(R.string.generic_error_view_alert_go_to_settings_description)
            setPositiveTextRes(R.string.generic_error_view_alert_go_to_settings_positive_btn)
            setPositiveAction(OpenAppSettingsAction(view))
            setNegativeTextRes(R.string.generic_error_view_alert_go_to_settings_negative_btn)
            // Not cancelable, so the dialog closes only through one of its two buttons.
            focusable = false
        }.show()
    }
}
