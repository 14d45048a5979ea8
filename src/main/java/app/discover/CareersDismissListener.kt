/*
 * Marks the careers card as dismissed for the current user, logs the dismissal, then passes the
 * card's row to onRowClick.
 */
package app.discover

import android.view.View
import preferences.AppPreferences
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import order.dao.UserManager

class CareersDismissListener(private val owner: CareersCardView) : Function1<View, Unit> {
    override fun invoke(clickedView: View) {
        val userSettings = AppPreferences.usersettings
        // The key carries the user id as a prefix, so each account keeps its own dismissed flag.
        userSettings.edit()
                .putBoolean(UserManager.getUserId() + "_careersCardDismissed", true)
                .apply()
        EventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED, "Type", "Careers")
        owner.onRowClick(owner.discoverRow)
    }
}
