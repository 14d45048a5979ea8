/*
 * Drives the help centre and privacy screens under Robolectric against the test server the base
 * class provides, with a signed-in user whose profile has a name and an e-mail. Each screen is
 * built as an activity and clicked. The intent it starts is read from its shadow and used to build
 * the next screen, so data passes between screens only through that intent's extras. Asynchronous
 * work is awaited with waitFor before the test checks the server's account desk, the app
 * preferences and the on-device order database.
 */
package com.app.tgtg.account

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpdesk.model.TopicSection
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.model.remote.UserData
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** The help centre's walk from topic to answer; tracking consent, requesting one's data and deleting the account from the privacy screens. */
@RunWith(RobolectricTestRunner::class)
class HelpAndPrivacyTest : ServerTest(UserData(name = "Ann", email = "ann@example.com")) {

    @Test
    fun theHelpCentreWalksFromTopicToQuestionToAnswer() {
        val topics = Robolectric.buildActivity(ChooseTopicActivity::class.java).setup().get()
        // The click does not run the next screen; the shadow's nextStartedActivity returns the
        // intent that would start it, so the test can check its target and build that activity
        // itself.
        topics.findViewById<TextView>(R.id.somethingElseLayout).performClick()
        val toQuestions = shadowOf(topics).nextStartedActivity
        assertEquals(ChooseQuestionActivity::class.java.name, toQuestions.component!!.className)
        val section = toQuestions.getParcelableExtra<TopicSection>("faq")!!

        val questions = Robolectric.buildActivity(ChooseQuestionActivity::class.java, toQuestions).setup().get()
        val list = questions.findViewById<RecyclerView>(R.id.rvQuestions)
        // Robolectric attaches no window that would lay the list out, and a RecyclerView creates
        // no view holders until it is laid out, so without these two calls
        // findViewHolderForAdapterPosition(0) returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The first question in the section is opened, and the answer screen is later expected to
        // show the "how it works" question and answer.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toAnswer = shadowOf(questions).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, toAnswer.component!!.className)
        val chosen = toAnswer.getParcelableExtra<TopicSection>("faq")!!

        // The answer screen is built from the intent the question list started, so whatever
        // question it shows must have come through that intent.
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, toAnswer).setup().get()
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_question_how_it_works), answer.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_answer_how_it_works), answer.findViewById<TextView>(R.id.tvAnswer).text.toString())
    }

    @Test
    fun theTrackingConsentIsKeptForTheAppAndSentWithTheProfile() {
        val screen = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        // The switches are set directly, analytics on and marketing off, so that save stores
        // exactly that pair.
        screen.binding.analyticsSwitch.isChecked = true
        screen.binding.marketingSwitch.isChecked = false
        screen.binding.btnSave.performClick()
        waitFor { screen.isFinishing }

        // The choice is checked in two places: in the local preferences, which must also record
        // that settings were saved, and on the user fetched back from the server.
        val saved = AppPreferences.trackingSettings()
        assertTrue(saved.isSettingsSaved && saved.analyticsEnabled && !saved.marketingEnabled)
        assertTrue(kotlinx.coroutines.runBlocking { users().fetchUser() }.allowBasicDataCollection)

        // "Only necessary" declines all of it.
        val again = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        // A second screen over the stored settings; its decline must clear both flags, including
        // analytics, which was on.
        again.binding.btnDecline.performClick()
        waitFor { again.isFinishing }
        assertTrue(!AppPreferences.trackingSettings().analyticsEnabled && !AppPreferences.trackingSettings().marketingEnabled)
    }

    @Test
    fun requestingMyDataMailsItToTheUser() {
        // The "ACTION" extra chooses what the same privacy activity does: "SEND_DATA" here and
        // "DELETE_ACCOUNT" in the next test.
        val intent = Intent(context, AlviZaActivity::class.java).putExtra("ACTION", "SEND_DATA")
        val screen = Robolectric.buildActivity(AlviZaActivity::class.java, intent).setup().get()

        screen.binding.btnOk.performClick()
        waitFor { screen.isFinishing }

        // Exactly one export is recorded, addressed to the profile's e-mail, and the activity ends
        // with result code 1338.
        assertEquals(listOf("ann@example.com"), devServer.accountDesk.exports.toList())
        assertEquals(1338, shadowOf(screen).resultCode)
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndShowsTheLogin() {
        val orders = com.app.tgtg.gateway.local.LocalDatabase.getInstance(context).orderDao()
        // deleteAll first leaves exactly one stored order, so the later check for an empty table
        // shows that the deletion cleared it.
        kotlinx.coroutines.runBlocking { orders.deleteAll(); orders.insertOrder(com.app.tgtg.model.remote.Order(orderId = "R-1", state = com.app.tgtg.model.remote.order.OrderState.ACTIVE, salesTaxes = arrayListOf())) }
        val intent = Intent(context, AlviZaActivity::class.java).putExtra("ACTION", "DELETE_ACCOUNT")
        val screen = Robolectric.buildActivity(AlviZaActivity::class.java, intent).setup().get()

        // Only the confirmation's positive button deletes.
        screen.binding.btnOk.performClick()
        // After the first click the user still exists at the server, so that click only opened the
        // confirmation.
        assertTrue(devServer.accountDesk.userExists(userId))
        // latestPopupWindow returns the popup Robolectric recorded last, which is the
        // confirmation, and its btnPositive starts the deletion.
        shadowOf(context).latestPopupWindow.contentView.findViewById<android.widget.Button>(R.id.btnPositive).performClick()
        waitFor { screen.isFinishing }

        // The deletion has to reach the server, the local login state and the stored access token
        // alike.
        assertFalse(devServer.accountDesk.userExists(userId))
        assertFalse(UserManager.isLoggedIn())
        assertNull(ApiClientHolder.accessToken)
        // The account's orders kept on the device go with it.
        waitFor { kotlinx.coroutines.runBlocking { orders.getAllOrders() }.isEmpty() }
        // The login screen is started with the "deleted" flag set to true.
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("deleted", false))
    }
}
