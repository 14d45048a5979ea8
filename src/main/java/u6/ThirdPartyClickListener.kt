package u6

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import formatting.PriceFormatter
import order.dao.UserManager

/** The list of third parties the app shares data with, in the in-app web page. */
class ThirdPartyClickListener(private val activity: PrivacyActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        PriceFormatter.openWebView(activity, "thirdParties", UserManager.getAppSettings().thirdPartiesUrl, R.string.privacy_third_parties, false)
    }
}
