/*
 * When the careers card is tapped, logs an analytics event and opens the careers link from the
 * user settings in a viewing activity.
 */
package app.discover

import android.content.Intent
import android.net.Uri
import android.view.View
import base.BaseActivity
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import order.dao.UserManager

class CareersClickListener(private val owner: CareersCardView) : Function1<View, Unit> {
    override fun invoke(clickedView: View) {
        val activity = FragmentComponentManager.findActivity(owner.context) as BaseActivity
        // With no careersUrl the tap does nothing, and no event is logged.
        UserManager.getSettings().careersUrl?.let {
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_CAREERS)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }
}
