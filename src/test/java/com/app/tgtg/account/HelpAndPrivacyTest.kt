package com.app.tgtg.account

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTrackingManager
import app.helpdesk.model.TopicSection
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.app.tgtg.model.remote.UserData
import order.dao.AppConfig
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** The help centre's walk from topic to answer; tracking consent, requesting one's data and deleting the account from the privacy screens. */
@RunWith(RobolectricTestRunner::class)
class HelpAndPrivacyTest : ServerTest(UserData(name = "Ann", email = "ann@example.com")) {

    @Test
    fun theHelpCentreWalksFromTopicToQuestionToAnswer() {
        val topics = open(
            ChooseTopicActivity::class.java, ChooseTopicViewModel(SavedStateHandle(), UserManager, EventTrackingManager)
        )
        topics.findViewById<TextView>(R.id.somethingElseLayout).performClick()
        val toQuestions = shadowOf(topics).nextStartedActivity
        assertEquals(ChooseQuestionActivity::class.java.name, toQuestions.component!!.className)
        val section = toQuestions.getParcelableExtra<TopicSection>("faq")!!

        val questions = open(
            ChooseQuestionActivity::class.java,
            ChooseQuestionViewModel(SavedStateHandle(mapOf("faq" to section)), EventTrackingManager), toQuestions
        )
        val list = questions.findViewById<RecyclerView>(R.id.rvQuestions)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toAnswer = shadowOf(questions).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, toAnswer.component!!.className)
        val chosen = toAnswer.getParcelableExtra<TopicSection>("faq")!!

        val answer = open(AnswerActivity::class.java, AnswerViewModel(SavedStateHandle(mapOf("faq" to chosen)), UserManager, EventTrackingManager), toAnswer)
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_question_how_it_works), answer.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_answer_how_it_works), answer.findViewById<TextView>(R.id.tvAnswer).text.toString())
    }

    @Test
    fun theTrackingConsentIsKeptForTheAppAndSentWithTheProfile() {
        val screen = open(
            TrackingConsentActivity::class.java, TrackingConsentViewModel(SavedStateHandle(), users(), "screen-1", "device-1")
        )
        screen.binding.analyticsSwitch.isChecked = true
        screen.binding.marketingSwitch.isChecked = false
        screen.binding.btnSave.performClick()
        waitFor { screen.isFinishing }

        val saved = AppPreferences.trackingSettings()
        assertTrue(saved.isSettingsSaved && saved.analyticsEnabled && !saved.marketingEnabled)
        assertTrue(kotlinx.coroutines.runBlocking { users().fetchUser() }.allowBasicDataCollection)
    }

    @Test
    fun requestingMyDataMailsItToTheUser() {
        val intent = Intent(context, AlviZaActivity::class.java).putExtra("ACTION", "SEND_DATA")
        val screen = open(
            AlviZaActivity::class.java,
            AlviZaViewModel(SavedStateHandle(mapOf("ACTION" to "SEND_DATA")), users(), UserManager, AppConfig), intent
        )

        screen.binding.btnOk.performClick()
        waitFor { screen.isFinishing }

        assertEquals(listOf("ann@example.com"), devServer.accountDesk.exports.toList())
        assertEquals(1338, shadowOf(screen).resultCode)
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndShowsTheLogin() {
        val users = users()
        val intent = Intent(context, AlviZaActivity::class.java).putExtra("ACTION", "DELETE_ACCOUNT")
        val screen = open(
            AlviZaActivity::class.java,
            AlviZaViewModel(SavedStateHandle(mapOf("ACTION" to "DELETE_ACCOUNT")), users, UserManager, AppConfig), intent
        )

        screen.binding.btnOk.performClick()
        waitFor { screen.isFinishing }

        assertFalse(devServer.accountDesk.userExists(userId))
        assertFalse(UserManager.isLoggedIn())
        assertNull(ApiClientHolder.accessToken)
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("deleted", false))
    }
}
