package u6

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/** Request my data: opens the action screen that mails the user's data. */
class ExportDataClickListener(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.launchAction("SEND_DATA")
    }
}
