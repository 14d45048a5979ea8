package app.bottomsheet

import android.app.Activity
import android.view.View
import com.app.tgtg.customview.GenericErrorView
import order.dao.ErrorSettingsRouter

/**
 * Retry click handler that hands navigation to ErrorSettingsRouter.
 */
class GenericErrorRetryClickListener(private val view: GenericErrorView) :
    (View) -> Unit {
    override fun invoke(v: View) {
        // Throws ClassCastException if the result is not an Activity. The clicked view v is
        // ignored.
        val activity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(view.context) as Activity
        ErrorSettingsRouter.getInstance(view.context).openLocationSettings(activity)
    }
}
