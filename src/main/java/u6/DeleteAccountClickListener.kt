package u6

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/** Delete account: opens the action screen for the deletion. */
class DeleteAccountClickListener(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.launchAction("DELETE_ACCOUNT")
    }
}
