package app.ui

import android.content.Context
import android.os.Looper
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import order.dao.UserManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.AppPreferences
import testsupport.openAppPreferences

/** "Accept all" in the consent dialog allows analytics and marketing, and the dialog closes. */
@RunWith(RobolectricTestRunner::class)
// Denmark: a region where the app starts with no consent given.
@Config(qualifiers = "da-rDK")
class ConsentDialogFragmentTest {

    @Test
    fun acceptAllAllowsEverything() {
        val context: Context = RuntimeEnvironment.getApplication()
        openAppPreferences(context)
        UserManager.removeUser()
        // An app screen hosts the dialog; the dialog takes its view model from the app's graph.
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val dialog = ConsentDialogFragment()
        var optedIn = false
        dialog.onOptIn = { optedIn = true }
        dialog.show(host.supportFragmentManager, "consent")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppPreferences.consent().analyticsEnabled)

        dialog.requireDialog().findViewById<android.view.View>(R.id.btnAcceptAll).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(optedIn)
        assertTrue(AppPreferences.consent().analyticsEnabled)
        assertTrue(AppPreferences.consent().marketingEnabled)
        assertTrue(host.supportFragmentManager.findFragmentByTag("consent") == null)
    }
}
