/*
 * Drives LoginActivity's e-mail login, e-mail sign-up, Google and Facebook flows against
 * devServer, starting with no signed-in user. The wait for the mailed link runs as unique
 * WorkManager work named "UserPolling2", and loginWork reads its single entry. clickMailLink opens
 * the link as the mail would. Each test then waits for the next started activity and checks
 * UserManager, ApiClientHolder and the saved polling id. pollOften builds a WorkManager from the
 * app's configuration before each test, and backToTheSharedWorkManager removes it afterwards, so
 * no test's WorkManager carries over into the next.
 */
package com.app.tgtg.activities.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.deeplink.DeepLinkActivity
import com.app.tgtg.activities.login.terms.TermsConsentView
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.services.user.AuthPolling
import kotlinx.coroutines.runBlocking
import com.facebook.FacebookActivity
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import java.net.HttpURLConnection
import java.net.URL
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import testsupport.ServerTest

/** The e-mail login and sign-up of LoginActivity against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServerTest(user = null, workManager = true) {

    @Before
    fun pollOften() {
        // A short poll interval, so the login wait checks again within the test's waiting loops.
        AuthPolling.pollInterval = 50
        // WorkManager as the app sets it up on demand: this test's application and its own configuration (worker
        // factory), in the app's main process (whose name Robolectric leaves unset).
        ShadowApplication.setProcessName(context.applicationInfo.processName)
        // The application object itself supplies the configuration, including its worker factory.
        val configuration = (context as Configuration.Provider).workManagerConfiguration
        // With this delegate set, WorkManager.getInstance returns this instance, which runs on the
        // configuration's own task executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
    }

    @After
    fun backToTheSharedWorkManager() = WorkManagerImpl.setDelegate(null)

    /**
     * get() blocks until the work query finishes. single() fails unless exactly one work entry
     * exists under the unique name.
     */
    private fun loginWork(): WorkInfo = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UserPolling2").get().single()

    /** Opens the link the server replacement mailed, as the user clicking it in the mail would. */
    private fun clickMailLink(email: String) {
        val connection = URL(devServer.mailLink(email)).openConnection() as HttpURLConnection
        // The server answers an opened link with 204. Any other code fails the test before the
        // app's reaction is checked.
        assertEquals(204, connection.responseCode)
        connection.disconnect()
    }

    @Test
    fun emptyEmailIsRefused() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Continue is pressed with the e-mail field left empty.
        activity.findViewById<View>(R.id.btnContinue)!!.performClick()
        val error = activity.findViewById<TextView>(R.id.tvEmailError)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.login_email_error_empty), error.text.toString())
        // tvWaiting staying GONE shows that no login wait was started for the empty address.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvWaiting)!!.visibility)
    }

    @Test
    fun emailLoginWaitsForTheLinkThenOpensTheNextScreen() {
        val session = devServer.createUser(UserData(email = "ann@example.com", name = "Ann", countryIso = "US"))
        // The token is set only to store the user's item preferences through the API. It is
        // cleared again right after, so the activity starts signed out.
        ApiClientHolder.accessToken = session.accessToken
        runBlocking { ApiClientHolder.getInstance().api.updateItemPreferences(session.userId, UserItemPreferences(enabled = true, itemCategories = mutableListOf("MEAL"))) }
        ApiClientHolder.accessToken = null
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.etEmail)!!.setText("ann@example.com")
        activity.findViewById<View>(R.id.btnContinue)!!.performClick()
        waitFor { activity.findViewById<View>(R.id.tvWaiting)!!.visibility == View.VISIBLE }
        // A polling id is saved while the screen waits for the link, and it is removed again once
        // the login completes.
        assertNotNull(AppPreferences.appsettings.getString("currentPollingId", null))
        // Polling goes on while the link is not opened.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Even after 300 ms of looper time without the link being opened, no next screen has been
        // started.
        assertNull(shadowOf(activity).nextStartedActivity)

        clickMailLink("ann@example.com")
        var next: android.content.Intent? = null
        // nextStartedActivity hands each started intent out once. The intent is therefore captured
        // into next during the same poll in which it first appears.
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        // No location chosen yet: the location picker comes next.
        assertEquals("com.app.tgtg.activities.locationpicker.LocationPickerActivity", next!!.component!!.className)
        assertEquals("ann@example.com", UserManager.getUser().email)
        // The saved recommendation preferences come with the user (the preferences screen starts from them).
        assertEquals(listOf("MEAL"), UserManager.itemPreferences!!.itemCategories)
        assertNotNull(ApiClientHolder.accessToken)
        // The polling id is gone once the login is complete.
        assertNull(AppPreferences.appsettings.getString("currentPollingId", null))
        // The wait ran as the app's background work, which WorkManager made through the app's worker factory.
        assertEquals(WorkInfo.State.SUCCEEDED, loginWork().state)
    }

    /** The link opened in the app (from the mail, while the login screen waits) signs in there and stops the wait's work. */
    @Test
    fun loginLinkOpenedInTheAppCancelsTheWait() {
        devServer.createUser(UserData(email = "ann@example.com", countryIso = "US"))
        // A long interval means the work keeps waiting, so only the link opened in the app can end
        // the wait. Its final state then has to be CANCELLED, not SUCCEEDED.
        AuthPolling.pollInterval = 60_000
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etEmail)!!.setText("ann@example.com")
        login.findViewById<View>(R.id.btnContinue)!!.performClick()
        // Waits for the wait screen and for the work to be RUNNING before the link is opened, so
        // the cancellation can be observed.
        waitFor { login.findViewById<View>(R.id.tvWaiting)!!.visibility == View.VISIBLE && loginWork().state == WorkInfo.State.RUNNING }

        val view = Intent(Intent.ACTION_VIEW, Uri.parse(devServer.mailLink("ann@example.com")))
        // DeepLinkActivity turns the view intent into an intent for SplashActivity. That intent is
        // then used to build an actual splash.
        val toSplash = shadowOf(Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals("com.app.tgtg.activities.locationpicker.LocationPickerActivity", next!!.component!!.className)
        assertEquals("ann@example.com", UserManager.getUser().email)
        // The cancellation reaches WorkManager asynchronously, so the test waits for it instead of
        // asserting.
        waitFor { loginWork().state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun unknownEmailSignsUpWithCountryAndConsent() {
        // A single country, so the country list is expected to contain exactly one row.
        devServer.appSettings = AppSettings(countries = listOf(Country(iso = "GB", displayName = "United Kingdom")))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etEmail)!!.setText("new@example.com")
        activity.findViewById<View>(R.id.btnContinue)!!.performClick()
        // Waits for both the sign-up form and the loaded countries, because the country list is
        // built from the countries.
        waitFor { activity.findViewById<View>(R.id.llSignUp)!!.visibility == View.VISIBLE && activity.viewModel.countries.value != null }
        // The country field opens the country list; the user picks its row.
        val countryField = activity.findViewById<TextView>(R.id.etCountryText)!!
        countryField.performClick()
        val popup = shadowOf(context).latestPopupWindow!!
        val countryList = popup.contentView.findViewById<ListView>(R.id.countryList)!!
        // populateItems lays out the list's rows, so getChildAt(0) returns a view that can be
        // clicked.
        shadowOf(countryList).populateItems()
        assertEquals(1, countryList.adapter.count)
        countryList.performItemClick(countryList.getChildAt(0), 0, countryList.adapter.getItemId(0))
        // Picking a row closes the popup and writes the country's display name into the field.
        assertEquals(false, popup.isShowing)
        assertEquals("United Kingdom", countryField.text.toString())
        val signUp = activity.findViewById<View>(R.id.btnSignUp)!!
        // Sign-up stays disabled until the terms checkbox is checked.
        assertEquals(false, signUp.isEnabled)
        activity.findViewById<CheckBox>(R.id.cbTerms)!!.isChecked = true
        signUp.performClick()
        waitFor { activity.findViewById<View>(R.id.tvWaiting)!!.visibility == View.VISIBLE }

        clickMailLink("new@example.com")
        var next: android.content.Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        // A new account goes on to the newsletter opt-in screen instead of the location picker.
        assertEquals("com.app.tgtg.activities.login.optin.OptInActivity", next!!.component!!.className)
        assertEquals("newsletter", next!!.getStringExtra("OPT_IN_TYPE"))
        assertEquals("GB", UserManager.getUser().countryIso)
        assertEquals("new@example.com", UserManager.getUser().email)
    }

    /** A new Google account: the terms sheet takes the consent, the sign-in's token signs up. */
    @Test
    fun newGoogleAccountSignsUpThroughTheTermsSheet() {
        devServer.appSettings = AppSettings(countries = listOf(Country(iso = "US", displayName = "United States")))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnGoogle)!!.performClick()
        // The Google service answers with the signed-in account and its token, as its sign-in screen does.
        val account = GoogleSignInAccount.zab(
            """{"tokenId":"google-token-1","email":"g@example.com","expirationTime":4102444800,"obfuscatedIdentifier":"g-1","grantedScopes":[]}"""
        )
        val answer = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, answer)
        // Waits until the terms sheet's view exists and a country has been selected, because the
        // sheet's consent relies on both.
        waitFor { activity.supportFragmentManager.findFragmentByTag("TermsBottomSheet")?.view != null && activity.viewModel.selectedCountry != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("TermsBottomSheet")!!.requireView()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.loading)!!.visibility)
        (sheet.findViewById<TermsConsentView>(R.id.termsView)!!.getChildAt(0) as CheckBox).isChecked = true
        sheet.findViewById<View>(R.id.btnContinue)!!.performClick()
        // Continue starts another sign-in for a result, and it is answered with the same account.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, answer)

        // Past the Google service's sign-in screens, the next screen of the app.
        var next: Intent? = null
        // Intents whose class starts with "com.google." are skipped. Each poll consumes one
        // started intent until an app screen appears.
        waitFor { shadowOf(activity).nextStartedActivity?.takeIf { !it.component!!.className.startsWith("com.google.") }?.also { next = it } != null }
        assertEquals("com.app.tgtg.activities.locationpicker.LocationPickerActivity", next!!.component!!.className)
        assertEquals("US", UserManager.getUser().countryIso)
    }

    @Test
    fun facebookButtonOpensTheFacebookLogin() {
        // The platform creates the SDK's init provider from the manifest before the app runs; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.app.tgtg.FacebookInitProvider")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnFacebook)!!.performClick()
        // The Facebook button starts the SDK's own login activity.
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
