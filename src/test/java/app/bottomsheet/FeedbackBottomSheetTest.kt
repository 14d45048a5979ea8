package app.bottomsheet

import android.content.Context
import android.os.Looper
import app.remote.api.ApiClientHolder
import base.BaseActivity
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.feedback.FeedbackContext
import devserver.DevServer
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The feedback sheet's answer and comment reach the server, and the sheet remembers it was sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackBottomSheetTest {

    private val devServer = DevServer()

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
        ApiClientHolder.instance = null
    }

    @Test
    fun submittedFeedbackReachesTheServer() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        AppPreferences.usersettings = activity.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null

        val sheet = FeedbackBottomSheet(activity, FeedbackContext.DISCOVER, "exp1")
        sheet.show()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.thirdSection.binding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.comment.setText("Easy to use")
        sheet.binding.submitButton.performClick()

        val key = "${session.userId}_sentFeedback"
        val until = System.currentTimeMillis() + 10_000
        while (!AppPreferences.usersettings.contains(key) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val sent = devServer.userFeedback(session.userId).single()
        assertEquals("GOOD", sent.rating)
        assertEquals("DISCOVER", sent.context)
        assertEquals("exp1", sent.experiment)
        assertEquals("Easy to use", sent.comment)
        assertEquals("DISCOVER_exp1", AppPreferences.usersettings.getString(key, null))
    }
}
