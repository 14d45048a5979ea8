/*
 * Shows ConsentDialogFragment over a PrivacyActivity under Robolectric, in a Danish locale where
 * the app starts with no consent given. Each test shows the dialog with the tag "consent", idles
 * the main looper so the show transaction runs and the views exist, acts on a view, and idles
 * again before it asserts, because dismissals and child fragment changes are posted. The onOptIn
 * and onDismissed callbacks are plain lambdas, set before the dialog is shown.
 */
package app.ui

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import order.dao.UserManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The consent dialog: "accept all" allows analytics and marketing, and the dialog closes; the necessary data's details. */
@RunWith(RobolectricTestRunner::class)
// Denmark: a region where the app starts with no consent given.
@Config(qualifiers = "da-rDK")
class ConsentDialogFragmentTest {

    @Test
    fun acceptAllAllowsEverything() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Opens AppPreferences on this application first, so the consent reads and writes below go
        // to this test's storage. The stored user is removed before the dialog opens.
        openAppPreferences(context)
        UserManager.removeUser()
        // An app screen hosts the dialog; the dialog takes its view model from the app's graph.
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val dialog = ConsentDialogFragment()
        var optedIn = false
        dialog.onOptIn = { optedIn = true }
        dialog.show(host.supportFragmentManager, "consent")
        shadowOf(Looper.getMainLooper()).idle()
        // Before any choice, analytics consent is off in this region; this makes the later "on" a
        // result of the click.
        assertFalse(AppPreferences.consent().analyticsEnabled)

        dialog.requireDialog().findViewById<android.view.View>(R.id.btnAcceptAll).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(optedIn)
        assertTrue(AppPreferences.consent().analyticsEnabled)
        assertTrue(AppPreferences.consent().marketingEnabled)
        // Accepting must remove the dialog from the host's fragment manager, not just hide it.
        assertTrue(host.supportFragmentManager.findFragmentByTag("consent") == null)
    }

    @Test
    fun backClosesTheDialogOnce() {
        openAppPreferences(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val dialog = ConsentDialogFragment()
        var dismissed = 0
        dialog.onDismissed = { dismissed++ }
        dialog.show(host.supportFragmentManager, "consent")
        shadowOf(Looper.getMainLooper()).idle()

        val window = dialog.requireDialog()
        // A whole back press is sent, key down and then key up, as a real press would be.
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one dismissal callback must fire for the back press; a count of 2 would mean it
        // was reported twice.
        assertEquals(1, dismissed)
    }

    @Test
    fun theNecessaryDataIsExplainedInASheetThatCloses() {
        openAppPreferences(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val dialog = ConsentDialogFragment()
        dialog.show(host.supportFragmentManager, "consent")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireDialog().findViewById<android.view.View>(R.id.btnNecessaryDetails).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The details sheet is a child fragment of the consent dialog, under this tag. The cast
        // fails the test if it is missing or of another type.
        val details = dialog.childFragmentManager.findFragmentByTag("Cookies Detail Fragment") as CookiesDetailFragment
        val sheet = details.requireDialog()
        assertEquals(host.getString(R.string.privacy_tracking_consent_technically_necessary_header), sheet.findViewById<TextView>(R.id.tvTitle).text.toString())

        sheet.findViewById<android.view.View>(R.id.ivClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the sheet removes it from the child fragment manager.
        assertNull(dialog.childFragmentManager.findFragmentByTag("Cookies Detail Fragment"))
        // The consent dialog stays for the choice.
        assertTrue(dialog.isAdded)
    }
}
