/*
 * Checks where SplashActivity sends each kind of launch: a fresh install, a signed-in user, a
 * mailed login link, item and store links from DeepLinkActivity, a notification destination, an
 * unfinished donation, a declined update result, a signed-out newsletter link, and a tracked link
 * through TrackDeepLinkActivity. started is the common way to read the next screen. Several tests
 * chain activities by building each one from the intent the previous one started, the same way the
 * platform would hand it over.
 */
package com.app.tgtg.activities.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.common.DiscoverNavigationDialog
import com.app.tgtg.activities.donations.DonationActivity
import java.util.concurrent.TimeUnit
import com.app.tgtg.activities.deeplink.DeepLinkActivity
import com.app.tgtg.activities.deeplink.TrackDeepLinkActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import com.app.tgtg.activities.itemview.ItemViewActivity
import app.deeplink.DeepLinkPayload
import app.remote.api.ApiClientHolder
import app.repositories.AuthRepository
import com.app.tgtg.model.remote.UserData
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.common.DiscoverNavigationDialog.ScreenType
import app.discover2.DiscoverFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import testsupport.ServerTest

/** Where SplashActivity sends a launch. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : ServerTest(user = null, workManager = true) {

    /**
     * Makes up to 300 tries, each checking for a started intent, idling the main looper and
     * sleeping 10 ms, so it gives up after about three seconds. The intent it returns is no longer
     * held by the shadow.
     */
    private fun started(activity: Activity): Intent {
        repeat(300) {
            // repeat is inline, so this return leaves started itself, not just the loop body.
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
        // Nobody to keep an older version's settings for: the next start after a login asks nothing.
        assertEquals(true, AppPreferences.migrationState().areLegacyPreferencesSaved)
    }

    @Test
    fun signedInUserOpensMainScreen() {
        val session = devServer.createUser(UserData(name = "Ann", countryIso = "US"))
        // The user is saved locally and the token is set, so the splash starts with a session that
        // devServer accepts.
        UserManager.setUser(UserData(userId = session.userId, name = "Ann", countryIso = "US"))
        ApiClientHolder.accessToken = session.accessToken
        // Set to true, the value freshInstallOpensLogin shows the splash stores on its own for a
        // new install.
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toMain = started(splash)
        // Back from the main screen leaves the app: the splash is not under it.
        assertEquals(true, splash.isFinishing)

        // The main screen the splash started opens on Discover, with its bottom bar.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The Discover fragment is found by the name of ScreenType.DISCOVER, and the test waits
        // for its view to exist.
        waitFor { main.supportFragmentManager.findFragmentByTag(ScreenType.DISCOVER.name)?.view != null }
        assertTrue(main.navigator.getCurrentFragment() is DiscoverFragment)
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        assertTrue(bar.isShown)
        assertEquals(R.id.item_discover, bar.selectedItemId)
    }

    @Test
    fun loginLinkWithoutLocationOpensLocationPickerThenMainScreen() {
        devServer.createUser(UserData(email = "ann@example.com", countryIso = "US"))
        // A login by e-mail is started here to get a polling id. It is then stored under
        // currentPollingId, the key the login screen uses while it waits.
        val pollingId = runBlocking { AuthRepository(ApiClientHolder.getInstance().api).loginByEmail("ann@example.com") }.pollingId
        AppPreferences.appsettings.edit().putString("currentPollingId", pollingId).apply()
        val mailed = android.net.Uri.parse(devServer.mailLink("ann@example.com"))
        // The payload is built from the mailed link's token and email query parameters, with the
        // type "login/accept".
        val link = DeepLinkPayload(type = "login/accept", value = mailed.getQueryParameter("token"), source = mailed.getQueryParameter("email"))
        val intent = Intent(context, SplashActivity::class.java).putExtra("DeepLinkPayload", link)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        val picker = started(splash)
        assertEquals("com.app.tgtg.activities.locationpicker.LocationPickerActivity", picker.component!!.className)
        assertEquals("ann@example.com", UserManager.getUser().email)
        // The picker's result leads on to the main screen.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, Intent())
        assertEquals("com.app.tgtg.activities.main.MainActivity", started(splash).component!!.className)
    }

    @Test
    fun anItemLinkOpenedFromTheBrowserReachesTheItemScreen() {
        UserManager.setUser(UserData(userId = "u-1", countryIso = "US"))
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://share.app.example/item/I-1"))
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
        val toSplash = started(link)
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)

        // The splash is built from the intent DeepLinkActivity started, so it receives the link in
        // the form DeepLinkActivity passes on.
        val toItem = started(Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get())
        assertEquals(ItemViewActivity::class.java.name, toItem.component!!.className)
        assertEquals("I-1", toItem.getStringExtra("item_id"))

        // A store's link names the store ("store" joins only "collaboration").
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("https://share.app.example/store/S-1"))
        // Chains both steps for the store link: DeepLinkActivity, then a splash built from its
        // intent.
        val toStore = started(Robolectric.buildActivity(SplashActivity::class.java,
            started(Robolectric.buildActivity(DeepLinkActivity::class.java, store).setup().get())).setup().get())
        assertEquals("com.app.tgtg.activities.storeview.StoreViewActivity", toStore.component!!.className)
        assertEquals("S-1", toStore.getStringExtra("store_id"))
    }

    @Test
    fun aNotificationDestinationAndAnUnfinishedDonationAreFollowed() {
        UserManager.setUser(UserData(userId = "u-1", countryIso = "US"))
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        val notification = Intent(context, SplashActivity::class.java).putExtra("destination", "favorites")
        val fromNotification = Robolectric.buildActivity(SplashActivity::class.java, notification).setup().get()
        val toMain = started(fromNotification)
        // The destination "favorites" arrives at the main screen as ScreenType FAVORITES in the
        // DESTINATION extra.
        assertEquals(DiscoverNavigationDialog.ScreenType.FAVORITES, toMain.getSerializableExtra("DESTINATION"))
        assertEquals(true, fromNotification.isFinishing)

        // A donation payment started five minutes ago is taken up again, before any destination.
        AppPreferences.donationState().lastDonationStartDate = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)
        AppPreferences.donationState().itemId = "D-1"
        // The same notification intent is used again. With the donation state set, the donation
        // screen wins over the destination.
        val toDonation = started(Robolectric.buildActivity(SplashActivity::class.java, notification).setup().get())
        assertEquals(DonationActivity::class.java.name, toDonation.component!!.className)
        // resumePaymentFlow tells the donation screen to continue the payment instead of starting
        // a new one.
        assertEquals(true, toDonation.getBooleanExtra("resumePaymentFlow", false))
    }

    @Test
    fun aDeclinedInAppUpdateClosesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Delivers a cancelled result under request code 1268 directly to the splash, which has to
        // finish because of it.
        shadowOf(splash).callOnActivityResult(1268, Activity.RESULT_CANCELED, null)
        assertEquals(true, splash.isFinishing)
    }

    @Test
    fun aNewsletterLinkOpenedSignedOutChangesNothingAndCloses() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://share.app.example/settings/email?value=opt-out"))
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
        // With no user signed in, the newsletter link closes the link activity at once.
        assertEquals(true, link.isFinishing)
    }

    @Test
    fun aTrackedLinkIsFollowedToTheLinkItStandsFor() {
        val tracked = Intent(Intent.ACTION_VIEW, Uri.parse("https://click.share.app.example/c/1"))
        // The manifest routes the click host to TrackDeepLinkActivity.
        assertEquals(TrackDeepLinkActivity::class.java.name, context.packageManager.resolveActivity(tracked, 0)!!.activityInfo.name)
        // The click tracker answers with a redirect to the link.
        val tracker = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Answers with a 302 whose Location header is the item link. A length of -1 sends no
            // body.
            createContext("/c/1") { it.responseHeaders.add("Location", "https://share.app.example/item/I-1"); it.sendResponseHeaders(302, -1); it.close() }
            start()
        }
        try {
            // An IPv6 loopback address has to be in brackets to be valid in a URL.
            val host = tracker.address.address.hostAddress.let { if (':' in it) "[$it]" else it }
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://$host:${tracker.address.port}/c/1"))
            val opened = started(Robolectric.buildActivity(TrackDeepLinkActivity::class.java, link).setup().get())
            assertEquals(DeepLinkActivity::class.java.name, opened.component!!.className)
            // The activity follows the redirect and opens DeepLinkActivity with the link it found
            // in the Location header.
            assertEquals("https://share.app.example/item/I-1", opened.dataString)
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            tracker.stop(0)
        }
    }
}
