/*
 * Keeps the notification screen's cached push and newsletter states and applies changes to the
 * newsletter switch. updateNewsSwitchChanged marks the re-opt-in email prompt as seen for the
 * current user, updates the session user, sends it through UserRepository and reports the change
 * to the tracker.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import preferences.AppPreferences
import app.repositories.UserRepository
import order.dao.UserManager

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    val userSession: UserManager,
    val tracker: EventTrackingManager
) : ViewModel() {

    var pushEnabled = false
    var newsletterEnabled = false

    /**
     *  When the newsletter switch is changed, the change is sent to the server
     *  and the user session is updated.
     *  @param isChecked new status of the opt in
     */
    suspend fun updateNewsSwitchChanged(isChecked: Boolean) {
        // The seen flag is stored per user; for example, an id of 42 gives the key
        // "42_reOptInEmailSeen".
        val userId = UserManager.instance.currentUser().userId
        AppPreferences.usersettings.edit().run {
            putBoolean("${userId}_reOptInEmailSeen", true)
            apply()
        }

        // This check must run before the session value is overwritten below, or setEmailOptIn
        // would never be called.
        if (userSession.currentUser().wantsNewsletter() != isChecked) {
            tracker.setEmailOptIn(isChecked)
        }

        userSession.currentUser().wantsNewsletter = isChecked

        val newData = userSession.currentUser()
        userRepository.updateUser(newData)

        // The logged event uses the screen's own baseline, so repeated calls with the same value
        // log only once.
        if (newsletterEnabled != isChecked) {
            newsletterEnabled = isChecked
            tracker.logEvent(
                AnalyticsEvent.ACTION_CHANGE_EMAIL_OPTIN,
                "Answer",
                if (isChecked) "Opt-In" else "Opt_Out"
            )
        }
    }

    fun isNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
