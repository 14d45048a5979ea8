package app.bottomsheet

import android.os.Looper
import app.remote.api.ApiClientHolder
import base.BaseActivity
import com.app.tgtg.R
import org.robolectric.shadows.ShadowToast
import com.app.tgtg.model.remote.feedback.FeedbackContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** The feedback sheet's answer and comment reach the server, and the sheet remembers it was sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackBottomSheetTest : ServerTest() {

    @Test
    fun submittedFeedbackReachesTheServer() {
        submitFeedback()
        val key = "${userId}_sentFeedback"
        waitFor { AppPreferences.usersettings.contains(key) }
        val sent = devServer.userFeedback(userId).single()
        assertEquals("GOOD", sent.rating)
        assertEquals("DISCOVER", sent.context)
        assertEquals("exp1", sent.experiment)
        assertEquals("Easy to use", sent.comment)
        assertEquals("DISCOVER_exp1", AppPreferences.usersettings.getString(key, null))
    }

    /** Answers the sheet's third choice with a comment and submits it. */
    private fun submitFeedback() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        val sheet = FeedbackBottomSheet(activity, FeedbackContext.DISCOVER, "exp1")
        sheet.show()
        shadowOf(Looper.getMainLooper()).idle()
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
        assertEquals(false, AppPreferences.usersettings.contains("${userId}_sentFeedback"))
    }
}
