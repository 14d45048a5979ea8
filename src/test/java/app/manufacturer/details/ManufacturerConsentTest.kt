/*
 * Opens MainActivity on the MANUFACTURER destination for a user whose terms version is 3, and
 * waits for the tab and its consent popup. The access token is then replaced before accepting, so
 * the consent call must pass through a refresh with the session's refresh token. Success is read
 * back from devServer's approved terms.
 */
package app.manufacturer.details

import android.content.Intent
import android.view.View
import app.common.DiscoverNavigationDialog.ScreenType
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** The parcel tab asks for the delivery terms; accepting stores the user's terms version at the server, also after an expired token. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerConsentTest : ServerTest(UserData(name = "Ann", manufacturerTermsVersion = 3)) {

    @Test
    fun acceptingTheTermsOnTheTabStoresTheConsentAfterATokenRefresh() {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.MANUFACTURER)
        val host = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { host.navigator.getCurrentFragment() is ManufacturerFragment }
        waitFor { shadowOf(context).latestPopupWindow?.isShowing == true }
        // devServer never issued "expired", so the first consent call is refused and the refresh
        // token taken from the session is used.
        ApiClientHolder.accessToken = "expired"
        ApiClientHolder.refreshToken = session.refreshToken

        shadowOf(context).latestPopupWindow!!.contentView.findViewById<View>(R.id.btnPositive).performClick()

        waitFor { devServer.approvedTerms(userId).isNotEmpty() }
        // Only MANUFACTURER is approved, at the version 3 given in the user's data.
        assertEquals(mapOf(TermsAndConditionsType.MANUFACTURER to 3), devServer.approvedTerms(userId))
    }
}
