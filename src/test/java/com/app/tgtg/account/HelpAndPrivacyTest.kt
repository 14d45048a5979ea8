package com.app.tgtg.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTrackingManager
import app.helpdesk.model.TopicSection
import app.remote.api.ApiClientHolder
import app.repositories.UserRepository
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
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import devserver.DevServer
import order.dao.AppConfig
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The help centre's walk from topic to answer; tracking consent, requesting one's data and deleting the account from the privacy screens. */
@RunWith(RobolectricTestRunner::class)
class HelpAndPrivacyTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    @Before
    fun signIn() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        EventTrackingManager.appContext = context
        val session = devServer.createUser(UserData(name = "Ann", email = "ann@example.com"))
        userId = session.userId
        UserManager.setUser(UserData(userId = userId, name = "Ann", email = "ann@example.com"))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    /** Plays the part of the app's view-model factory and starts the screen of [intent]. */
    private fun <A : Activity> open(activityClass: Class<A>, intent: Intent, viewModel: ViewModel): A {
        val controller = Robolectric.buildActivity(activityClass, intent)
        val activity = controller.get()
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        }
        ViewModelProvider((activity as ComponentActivity).viewModelStore, factory)[viewModel.javaClass]
        controller.setup()
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theHelpCentreWalksFromTopicToQuestionToAnswer() {
        val topics = open(
            ChooseTopicActivity::class.java, Intent(context, ChooseTopicActivity::class.java),
            ChooseTopicViewModel(SavedStateHandle(), UserManager, EventTrackingManager)
        )
        topics.findViewById<TextView>(R.id.somethingElseLayout).performClick()
        val toQuestions = shadowOf(topics).nextStartedActivity
        assertEquals(ChooseQuestionActivity::class.java.name, toQuestions.component!!.className)
        val section = toQuestions.getParcelableExtra<TopicSection>("faq")!!

        val questions = open(
            ChooseQuestionActivity::class.java, toQuestions,
            ChooseQuestionViewModel(SavedStateHandle(mapOf("faq" to section)), EventTrackingManager)
        )
        val list = questions.findViewById<RecyclerView>(R.id.rvQuestions)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toAnswer = shadowOf(questions).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, toAnswer.component!!.className)
        val chosen = toAnswer.getParcelableExtra<TopicSection>("faq")!!

        val answer = open(AnswerActivity::class.java, toAnswer, AnswerViewModel(SavedStateHandle(mapOf("faq" to chosen)), UserManager, EventTrackingManager))
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_question_how_it_works), answer.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(context.getString(R.string.helpdesk_topic_how_it_works_answer_how_it_works), answer.findViewById<TextView>(R.id.tvAnswer).text.toString())
    }

    private fun users(): UserRepository {
        val db = LocalDatabase.getInstance(context)
        return UserRepository(
            context, ApiClientHolder(true).api, ErrorSettingsRouter(context), UserManager, LocalStore.instance,
            EventTrackingManager, db.cartDao(), db.orderDao(), db.sessionDao()
        )
    }

    @Test
    fun theTrackingConsentIsKeptForTheAppAndSentWithTheProfile() {
        val screen = open(
            TrackingConsentActivity::class.java, Intent(context, TrackingConsentActivity::class.java),
            TrackingConsentViewModel(SavedStateHandle(), users(), "screen-1", "device-1")
        )
        screen.binding.analyticsSwitch.isChecked = true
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
            AlviZaActivity::class.java, intent,
            AlviZaViewModel(SavedStateHandle(mapOf("ACTION" to "SEND_DATA")), users(), UserManager, AppConfig)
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
            AlviZaActivity::class.java, intent,
            AlviZaViewModel(SavedStateHandle(mapOf("ACTION" to "DELETE_ACCOUNT")), users, UserManager, AppConfig)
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
