/*
 * Starts the tracking consent screen from the privacy screen without finishing it, so Back returns
 * to the privacy screen.
 */
package u6

import android.content.Intent
import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity

/** Tracking: opens the tracking consent. */
class TrackingClickListener(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.startActivity(Intent(activity, TrackingConsentActivity::class.java))
    }
}
