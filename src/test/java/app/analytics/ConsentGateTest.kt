/*
 * Saves consent choices through the real tracking-consent screen, then sends one event meant for
 * each SDK and counts what reaches Amplitude's event list and Braze's custom events. The three
 * saves run in a fixed order, each adding a consent, and the event lists are cleared once after
 * the first save. Bringing the process to the foreground makes Braze take an advertising id, which
 * the test reads after each save that follows.
 */
package app.analytics

import androidx.lifecycle.ProcessLifecycleOwner
import com.amplitude.api.Amplitude
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.appboy.Appboy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import testsupport.ServerTest

/**
 * Events leave the app only with the consent the user saved on the tracking-consent screen: analytics events with the
 * analytics consent, the marketing SDK's advertising id only with the marketing consent too.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentGateTest : ServerTest() {

    private fun saveOnConsentScreen(analytics: Boolean, marketing: Boolean) {
        val screen = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        // performClick flips a switch, so it is clicked only when its state differs from the
        // wanted one.
        listOf(screen.binding.analyticsSwitch to analytics, screen.binding.marketingSwitch to marketing)
            .forEach { (switch, on) -> if (switch.isChecked != on) switch.performClick() }
        screen.binding.btnSave.performClick()
        // Saving finishes the screen, so this wait lets the saved choice take effect before events
        // are sent.
        waitFor { screen.isFinishing }
    }

    @Test
    fun eventsNeedTheAnalyticsConsentAndTheAdvertisingIdTheMarketingConsent() {
        val analyticsSent = Amplitude.getInstance().events
        val braze = Appboy.getInstance(context)
        val sendBoth = {
            EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_MENU)
            EventTrackingManager.logEvent(AnalyticsEvent.BRAZE_CORE_PURCHASE_CANCELLED)
        }
        // The device has Play services, as MainApplication records at its start on such a device.
        AppPreferences.appsettings.edit().putBoolean("_googlePlayAvailable", true).commit()
        val comeToTheForeground = { AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get()) }

        saveOnConsentScreen(analytics = false, marketing = false)
        // Clears whatever earlier setup sent, so the count starts from zero.
        analyticsSent.clear()
        braze.customEvents.clear()
        sendBoth()
        assertEquals(0, analyticsSent.size + braze.customEvents.size)

        saveOnConsentScreen(analytics = true, marketing = false)
        sendBoth()
        // With the analytics consent, each event reaches its own SDK once.
        assertEquals(listOf("Screen_Menu"), analyticsSent.map { it[0] })
        assertEquals(listOf("Core_Purchase_Cancelled"), braze.customEvents.map { it[0] })
        comeToTheForeground()
        waitFor { braze.googleAdvertisingId != null }
        // Without the marketing consent, the id Braze gets is the text "null" rather than an id.
        assertEquals("null", braze.googleAdvertisingId)

        saveOnConsentScreen(analytics = true, marketing = true)
        comeToTheForeground()
        // With the marketing consent too, the next foregrounding replaces it with a value other
        // than "null".
        waitFor { braze.googleAdvertisingId != "null" }
    }
}
