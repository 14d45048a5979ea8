package com.app.tgtg.activities.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import app.deeplink.DeepLinkPayload
import app.remote.api.ApiClientHolder
import app.repositories.AuthRepository
import com.app.tgtg.model.remote.UserData
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences

/** Where SplashActivity sends a launch. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        runCatching { WorkManager.getInstance(context) }
            .onFailure { WorkManager.initialize(context, Configuration.Builder().build()) }
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.pin = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        ApiClientHolder.server = devServer.server
        ApiClientHolder.instance = null
        UserManager.setUser(UserData())
    }

    @After
    fun tearDown() = devServer.close()

    private fun started(activity: Activity): Intent {
        repeat(300) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        throw AssertionError("Nothing started")
    }

    @Test
    fun freshInstallOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, started(splash).component!!.className)
    }

    @Test
    fun signedInUserOpensMainScreen() {
        UserManager.setUser(UserData(userId = "u-1", countryIso = "US"))
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("com.app.tgtg.activities.main.MainActivity", started(splash).component!!.className)
    }

    @Test
    fun loginLinkWithoutLocationOpensLocationPickerThenMainScreen() {
        devServer.createUser(UserData(email = "ann@example.com", countryIso = "US"))
        val pollingId = runBlocking { AuthRepository(ApiClientHolder.getInstance().api).loginByEmail("ann@example.com") }.pollingId
        AppPreferences.appsettings.edit().putString("currentPollingId", pollingId).apply()
        val token = devServer.mailLink("ann@example.com")!!.substringAfter("token=")
        val link = DeepLinkPayload(type = "login/accept", value = token, source = "ann@example.com")
        val intent = Intent(context, SplashActivity::class.java).putExtra("DeepLinkPayload", link)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        val picker = started(splash)
        assertEquals("com.app.tgtg.activities.locationpicker.LocationPickerActivity", picker.component!!.className)
        assertEquals("ann@example.com", UserManager.getUser().email)
        // The picker's result leads on to the main screen.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, Intent())
        assertEquals("com.app.tgtg.activities.main.MainActivity", started(splash).component!!.className)
    }
}
