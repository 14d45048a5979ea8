package app.bottomsheet

import android.content.Intent
import android.os.Looper
import app.common.DiscoverNavigationDialog.ScreenType
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import config.ConsentOptions
import discover.DiscoverCache
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/**
 * The Discover tab asks a user in an experiment (as the experiment service assigns it) for feedback once: the answer
 * and comment reach the server, and the sheet remembers it was sent.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackBottomSheetTest : ServerTest() {

    @Before
    fun joinTheExperiment() {
        DiscoverCache.feed = null
        DiscoverCache.lastFetchTime = 0L
        AppPreferences.saveLocation(55.6761, 12.5683)
        ConsentOptions.setVariant(2, "exp1")
    }

    @After
    fun leaveTheExperiment() = ConsentOptions.setVariant(2, "")

    private fun openDiscover() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)).setup().get()

    @Test
    fun submittedFeedbackReachesTheServerAndIsNotAskedAgain() {
        submitFeedback()
        val key = "${userId}_sentFeedback"
        waitFor { AppPreferences.usersettings.contains(key) }
        val sent = devServer.userFeedback(userId).single()
        assertEquals("GOOD", sent.rating)
        assertEquals("DISCOVER", sent.context)
        assertEquals("exp1", sent.experiment)
        assertEquals("Easy to use", sent.comment)
        assertEquals("DISCOVER_exp1", AppPreferences.usersettings.getString(key, null))

        val shown = ShadowDialog.getLatestDialog()
        openDiscover()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getLatestDialog())
    }

    /** Answers the sheet Discover shows with its third choice and a comment, and submits it. */
    private fun submitFeedback() {
        openDiscover()
        waitFor { ShadowDialog.getLatestDialog() is FeedbackBottomSheet }
        val sheet = ShadowDialog.getLatestDialog() as FeedbackBottomSheet
        sheet.binding.thirdSection.binding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.comment.setText("Easy to use")
        sheet.binding.submitButton.performClick()
    }

    @Test
    fun feedbackTheServerRefusesIsToldAndNotRemembered() {
        // A session the server no longer knows, and no refresh token to renew it.
        ApiClientHolder.accessToken = "expired"
        ApiClientHolder.refreshToken = null
        submitFeedback()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.generic_err_undefined_error), ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.usersettings.contains("${userId}_sentFeedback"))
    }
}
