package listeners

import android.widget.CompoundButton
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import kotlinx.coroutines.launch
import utils.ViewUtils

/**
 * The notification screen's newsletter switch (kind 1): the new choice is saved on the server; a
 * failure turns the switch back and tells the user.
 */
class NewsletterSwitchListener(private val activity: NotificationSettingsActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Set back to the saved choice (after a failure): nothing to save.
        if (isChecked == activity.viewModel.userSession.currentUser().wantsNewsletter()) return
        activity.launch {
            try {
                activity.viewModel.updateNewsSwitchChanged(isChecked)
            } catch (t: Throwable) {
                ViewUtils.showError(activity, t)
                // Back to the choice the server holds.
                activity.viewModel.userSession.currentUser().wantsNewsletter = !isChecked
                activity.setData()
            }
        }
    }
}
