package app.analytics

import android.content.Context
import com.amplitude.api.Amplitude
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences

/** Events leave the app only with the user's analytics consent. */
@RunWith(RobolectricTestRunner::class)
class ConsentGateTest {

    @Test
    fun eventsAreSentOnlyWithAnalyticsConsent() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.settings = app.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.pin = app.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = app.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        EventTrackingManager.appContext = app
        val sent = Amplitude.getInstance().events
        sent.clear()

        AppPreferences.prefs().edit().putBoolean("allowBasicDataCollection", false).commit()
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_MENU)
        assertEquals(0, sent.size)

        AppPreferences.prefs().edit().putBoolean("allowBasicDataCollection", true).commit()
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_MENU)
        assertEquals(listOf("Screen_Menu"), sent.map { it[0] })
    }
}
