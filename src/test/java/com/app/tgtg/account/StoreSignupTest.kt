/*
 * Takes StoreSignupActivity through its intro, name, e-mail, phone and country steps with clicks
 * and typed text, and then checks that the server turned the user into a store. The step helper
 * finds the current step as the first child fragment of the container fragment, and every move is
 * awaited with waitFor. Partway through, ApiClientHolder is pointed at an unreachable server for
 * one save and then restored, to show that a failed save keeps the user on the phone step.
 */
package com.app.tgtg.account

import com.app.tgtg.model.remote.Server
import org.robolectric.shadows.ShadowToast
import app.remote.api.ApiClientHolder
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.tgtg.R
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment
import com.app.tgtg.activities.storesignup.StoreSignupEmailFragment
import com.app.tgtg.activities.storesignup.StoreSignupNameFragment
import com.app.tgtg.activities.storesignup.StoreSignupPhoneFragment
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** Store sign-up walks intro, name, e-mail, phone and country, and makes the user a store at the server. */
@RunWith(RobolectricTestRunner::class)
class StoreSignupTest : ServerTest(UserData(name = "Ann", email = "ann@example.com")) {

    /**
     * Runs before each test, so the country picker offers exactly one country and its row 0 is
     * Denmark.
     */
    @Before
    fun offerDenmark() = UserManager.setAppSettings(AppSettings(countries = listOf(Country("DK", "Denmark"))))

    /**
     * Null until the container fragment and its child fragment manager are attached.
     */
    private fun StoreSignupActivity.step(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.store_signup_fragment)?.childFragmentManager?.fragments?.firstOrNull()

    @Test
    fun theFiveStepsSignUpTheStore() {
        val activity = Robolectric.buildActivity(StoreSignupActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.signUpButton).performClick()
        waitFor { activity.step() is StoreSignupNameFragment }
        // Back walks back a step (only the first one closes the sign-up).
        activity.onBackPressedDispatcher.onBackPressed()
        // Waiting for the previous step's view as well as for the name step to leave ensures the
        // intro's button exists again before it is clicked.
        waitFor { activity.step() !is StoreSignupNameFragment && activity.step()?.view != null }
        assertTrue(!activity.isFinishing)
        activity.findViewById<Button>(R.id.signUpButton).performClick()
        waitFor { activity.step() is StoreSignupNameFragment }
        activity.findViewById<EditText>(R.id.nameEditField).setText("Bakery North")
        activity.findViewById<Button>(R.id.btnNext).performClick()

        waitFor { activity.step() is StoreSignupEmailFragment }
        // The screen fills the e-mail field on its own, so the test only waits for text. The
        // address sent ends up in the account desk's storeContacts, which is checked at the end.
        waitFor { activity.findViewById<EditText>(R.id.emailEditField).text.isNotEmpty() }
        activity.findViewById<Button>(R.id.btnNext).performClick()

        waitFor { activity.step() is StoreSignupPhoneFragment }
        activity.findViewById<EditText>(R.id.countryCodeEditField).setText("45")
        activity.findViewById<EditText>(R.id.phoneEditField).setText("12345678")
        // The first save finds no network: the step stays, and Next again saves the number.
        val online = ApiClientHolder.server
        // The .invalid top-level domain never resolves. A new ApiClientHolder is installed so that
        // the next save uses the offline server.
        ApiClientHolder.server = Server(name = "Offline", domain = "http://offline.invalid", production = false)
        ApiClientHolder.instance = ApiClientHolder(true)
        activity.findViewById<Button>(R.id.btnNext).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later) }
        // The failed save leaves the phone step showing, with the typed number still there for the
        // retry.
        assertTrue(activity.step() is StoreSignupPhoneFragment)
        ApiClientHolder.server = online
        // The offline client is dropped together with the server it was built for.
        ApiClientHolder.instance = null
        // Two seconds of main-looper time pass so that delayed main-thread work from the failed
        // attempt can run before Next is clicked again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        activity.findViewById<Button>(R.id.btnNext).performClick()

        waitFor { activity.step() is StoreSignupCountryFragment }
        val countryStep = activity.step()!!.requireView()
        // The country field opens the picker; its row chooses Denmark.
        countryStep.findViewById<TextView>(R.id.countryField).performClick()
        val countries = shadowOf(context).latestPopupWindow.contentView.findViewById<ListView>(R.id.countryList)
        // performItemClick takes the row's own view, built here from the adapter, and chooses
        // position 0, which is Denmark because of the Before method.
        countries.performItemClick(countries.adapter.getView(0, null, countries), 0, 0)
        assertEquals("Denmark", countryStep.findViewById<TextView>(R.id.countryField).text.toString())
        // Next asks for confirmation; its positive button converts the account.
        countryStep.findViewById<Button>(R.id.btnNext).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<Button>(R.id.btnPositive).performClick()
        // The activity sets RESULT_OK only once the conversion is done, so the server checks below
        // can run straight away.
        waitFor { shadowOf(activity).resultCode == android.app.Activity.RESULT_OK }

        val users = users()
        // A store is expected to be a business user that has the typed number and the chosen
        // country, and whose contact is the prefilled e-mail.
        runBlocking {
            val user = users.fetchUser()
            assertTrue(user.isBusiness)
            assertEquals("12345678", user.phoneNumber)
            assertEquals("DK", users.fetchUserSettings().countryIso)
        }
        assertEquals("ann@example.com", devServer.accountDesk.storeContacts[userId])
    }
}
