/*
 * Opens the privacy policy address from UserManager's app settings in the in-app web page, titled
 * with the privacy link string.
 */
package u6

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import formatting.PriceFormatter
import order.dao.UserManager

/** The privacy policy in the in-app web page. */
class PrivacyLinkClickListener(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        PriceFormatter.openWebView(activity, "privacy", UserManager.getAppSettings().privacyUrl, R.string.terms_privacy_link, false)
    }
}
