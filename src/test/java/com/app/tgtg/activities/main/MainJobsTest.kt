/*
 * Robolectric tests of what the main activity does beyond its tabs: order and voucher banners, the
 * changed-pickup popup, results and permission answers, the re-opt-in prompts and email
 * confirmation. Each test first seeds the shared dev server, the local database or the
 * preferences, then calls openMain, which saves a location, fires the app's foreground start and
 * builds MainActivity on Discover. The screen's work lands asynchronously, so assertions poll with
 * waitFor. Started activities are read back through Robolectric's shadow of the context.
 * updateUser sends a user through the real API client and stores the server's answer in
 * UserManager, so server and app hold the same user before the screen opens.
 */
package com.app.tgtg.activities.main

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import app.common.DiscoverNavigationDialog.Destination
import app.common.DiscoverNavigationDialog.ScreenType
import app.discover2.DiscoverFragment
import app.remote.api.ApiClientHolder
import app.repositories.VoucherRepository
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.R
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.app.tgtg.gateway.local.LocalDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The main screen's jobs beyond the tabs, from the app coming to the foreground with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest : ServerTest() {

    /** The app comes to the foreground (the process lifecycle's start) and opens the main screen on Discover. */
    private fun openMain(intent: Intent = Intent(context, MainActivity::class.java)): MainActivity {
        // The location is saved before anything starts, so the foreground start and the Discover
        // screen built below find one already stored.
        AppPreferences.saveLocation(55.68, 12.57)
        // The test runner has no real process lifecycle, so the app-level start is fired by hand
        // before the activity exists; comeBack repeats this call to stand for a later return to
        // the foreground.
        AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get())
        // The destination is added to whatever intent the caller passed, so a caller's own extras,
        // such as ACTION and TOKEN, travel with it.
        intent.putExtra("DESTINATION", ScreenType.DISCOVER)
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be looked up as soon as this returns.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The signed-in user's data becomes [user] at the server and in the app. */
    private fun updateUser(user: UserData) {
        // The copy swaps in the test's userId, so any UserData a test builds is sent as the
        // signed-in user; UserManager then holds the server's reply, not the argument, and
        // runBlocking settles this before openMain runs.
        UserManager.setUser(runBlocking { ApiClientHolder.getInstance().api.updateUser(user.copy(userId = userId)) })
    }

    /** Whether a window of the app (the screen, a popup) shows [text]. */
    private fun shownText(text: String): Boolean {
        // Depth-first search: a TextView matches only if it is shown and its text is exactly
        // equal, and a ViewGroup matches if any child does.
        fun find(view: View): Boolean = view is TextView && view.isShown && view.text.toString() == text ||
            view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        // Popups and dialogs get their own root views, so every root the window manager knows is
        // searched, not only the activity's content.
        val windows = WindowManagerGlobal.getInstance()
        // A root that is already gone by the time it is asked for gives null, which counts as no
        // match.
        return windows.viewRootNames.any { name -> windows.getRootView(name)?.let(::find) == true }
    }

    @Test
    fun activeOrderShowsBannerWithCountdown() {
        // Whole seconds plus 570 puts the pickup start 9 min 30 s ahead at most, so the minute
        // count asserted below is still "9" even after the few seconds the test spends waiting.
        val start = Instant.now().truncatedTo(ChronoUnit.SECONDS).plusSeconds(570)
        val pickup = PickupInterval(start.toString(), start.plus(1, ChronoUnit.HOURS).toString())
        devServer.addOrder(userId, Order(orderId = "o1", state = OrderState.ACTIVE, storeName = "Bakery", pickupInterval = pickup))

        val main = openMain()
        val banner = main.findViewById<AlertBanner>(R.id.alertBanner)

        // The subtitle is filled in separately from the visibility change, so both are waited for
        // before the texts are read.
        waitFor { banner.visibility == View.VISIBLE && banner.binding.tvSubtitle.text.isNotEmpty() }
        assertEquals(context.getString(R.string.banner_your_order), banner.binding.tvTitle.text.toString())
        assertEquals(context.getString(R.string.banner_collection_starts_in, "9"), banner.binding.tvSubtitle.text.toString())
        banner.performClick()
        // Clicking the banner starts the order screen with the order's id under ORDERID;
        // nextStartedActivity also takes that intent off Robolectric's queue, so later checks see
        // only newer starts.
        assertEquals("o1", shadowOf(context).nextStartedActivity.getStringExtra("ORDERID"))

        // Collected: back in the foreground, the banner is gone; a new order's banner shows again.
        devServer.addOrder(userId, Order(orderId = "o1", state = OrderState.REDEEMED, storeName = "Bakery", pickupInterval = pickup))
        // Both the app-level start and the presenter's resume are repeated, so the banner check
        // runs as it would on a real return to the foreground.
        fun comeBack() {
            AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get())
            main.presenter.onResume()
        }
        comeBack()
        // The server now holds order o1 as REDEEMED under the same id, replacing the active copy,
        // so the banner must hide.
        waitFor { banner.visibility == View.GONE }
        devServer.addOrder(userId, Order(orderId = "o2", state = OrderState.ACTIVE, storeName = "Bakery", pickupInterval = pickup))
        comeBack()
        // Waiting for alpha 1 waits out the banner's fade-in as well as its visibility flag.
        waitFor { banner.visibility == View.VISIBLE && banner.alpha == 1f }
        // Two more seconds of main-looper time let any pending hide or animation run, and the
        // banner must still be visible after them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun aPickupTimeTheStoreMovedShowsTheOrderChangedPopupWhichOpensTheOrder() = runBlocking {
        val start = Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(1, ChronoUnit.HOURS)
        val bought = Order(orderId = "o2", state = OrderState.ACTIVE, storeName = "Bakery", salesTaxes = arrayListOf(),
            pickupInterval = PickupInterval(start.toString(), start.plus(1, ChronoUnit.HOURS).toString()))
        // deleteAll first, so the local database holds only this order as bought, with its
        // original pickup window.
        LocalDatabase.getInstance(context).orderDao().apply { deleteAll(); insertOrder(bought) }
        val later = start.plus(2, ChronoUnit.HOURS)
        // The server's copy of the same order has its pickup moved two hours later; that mismatch
        // with the local copy is what the popup reports.
        devServer.addOrder(userId, bought.copy(pickupInterval = PickupInterval(later.toString(), later.plus(1, ChronoUnit.HOURS).toString())))

        openMain()
        waitFor { shownText(context.getString(R.string.main_order_changed_title)) }
        val windows = WindowManagerGlobal.getInstance()
        // single { isShown } fails the test unless exactly one shown btnNegative exists across all
        // roots; on this popup that button opens the order.
        windows.viewRootNames.mapNotNull { windows.getRootView(it)?.findViewById<View>(R.id.btnNegative) }.single { it.isShown }.performClick()
        assertEquals("o2", shadowOf(context).nextStartedActivity.getStringExtra("ORDERID"))
    }

    @Test
    fun resultsReachTheirHandlers() {
        val activity = openMain()
        waitFor { activity.navigator.getCurrentFragment() is DiscoverFragment }
        val screen = shadowOf(activity)

        // 656 from a discover bucket: the "More" recommendation comes up over the bar.
        activity.startActivityForResult(Intent(context, BrowseBucketActivity::class.java), 656)
        // receiveResult answers the pending start as if that activity had finished, so the result
        // reaches the activity's result handling with the request code it was started with.
        screen.receiveResult(screen.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        waitFor { activity.findViewById<View>(R.id.moreMenuRecommendationTooltip).visibility == View.VISIBLE }

        // 1000 from the order list, answered 1001 by contact-us: a snackbar says the message went out.
        activity.navigator.openOrderList()
        // The result code 1001 comes back with no data intent; the snackbar text is then searched
        // across all windows.
        screen.receiveResult(screen.nextStartedActivityForResult.intent, 1001, null)
        waitFor { shownText(context.getString(R.string.contact_us_message_sent)) }

        // 710 from the store sign-up: the bar turns to the store menu and the main screen opens on My Store.
        activity.startActivityForResult(Intent(context, StoreSignupActivity::class.java), 710)
        screen.receiveResult(screen.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // findItem gives null when the menu lacks the item, so a non-null My Store item shows the
        // bar switched to the store menu.
        assertNotNull(activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.item_my_store))
        // The switch to My Store is made by starting MainActivity again with MY_STORE as its
        // destination.
        assertEquals(ScreenType.MY_STORE, screen.nextStartedActivity.getSerializableExtra("DESTINATION"))
    }

    @Test
    fun activeVoucherShowsVoucherBanner() {
        // The code is registered on the server's account side first, so the redeem call below
        // finds a voucher behind it.
        devServer.accountDesk.addVoucherCode("TENOFF", VoucherDetails(id = "v1", name = "Ten off", state = VoucherState.ACTIVE, shortDescription = "10 off"))
        // The voucher is redeemed through the real repository, so it reaches the server the way a
        // user's own code would.
        runBlocking { VoucherRepository(ApiClientHolder.getInstance().api, UserManager).addVoucher("TENOFF") }
        // hasAnyVouchers is set on the user as well, beside the voucher itself.
        updateUser(UserData(name = "Ann", hasAnyVouchers = true))

        val main = openMain()
        val banner = main.findViewById<AlertBanner>(R.id.alertBanner)

        waitFor { banner.visibility == View.VISIBLE && banner.binding.tvVoucherTitle.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.active_voucher_banner_title), banner.binding.tvVoucherTitle.text.toString())
        // The first time, the voucher tooltip shows over the banner.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.svPopupBox).visibility)
        assertEquals(context.getString(R.string.active_voucher_popup_title), main.findViewById<android.widget.TextView>(R.id.tvPopupTitle).text.toString())
        banner.performClick()
        // The voucher goes to the next screen parcelled under "voucher"; the !! fails the test if
        // it is missing.
        assertEquals("Ten off", shadowOf(context).nextStartedActivity.getParcelableExtra<VoucherDetails>("voucher")!!.name)
    }

    @Test
    fun offlineTheVoucherCheckShowsNoBannerAndTheChecksGoOn() {
        updateUser(UserData(name = "Ann", email = "ann@example.com", countryIso = "DK", hasAnyVouchers = true))
        // With the dev server closed, every later request from the app fails.
        devServer.close()

        val main = openMain()

        // The opt-in screen still opening shows that the main screen carried on to its later
        // checks after the failed voucher check.
        waitFor { shadowOf(context).peekNextStartedActivity()?.component?.className == OptInActivity::class.java.name }
        assertEquals(View.GONE, main.findViewById<AlertBanner>(R.id.alertBanner).visibility)
    }

    @Test
    fun newsletterReOptInOpensAfterChecks() {
        updateUser(UserData(name = "Ann", email = "ann@example.com", countryIso = "DK"))

        openMain()

        waitFor { shadowOf(context).peekNextStartedActivity()?.component?.className == OptInActivity::class.java.name }
        // The opt-in screen is told which prompt to show through OPT_IN_TYPE.
        assertEquals("newsletter", shadowOf(context).nextStartedActivity.getStringExtra("OPT_IN_TYPE"))
    }

    @Test
    fun pushReOptInAsksForNotificationPermission() {
        // Both wishes are on while the device reports notifications off (next line), and the test
        // expects a permission request from that state.
        updateUser(UserData(name = "Ann", email = "ann@example.com", countryIso = "DK", wantsNewsletter = true, wantsPushNotifications = true))
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // The preference is written directly and before openMain, so the check that reads it on
        // start sees Play services as available.
        AppPreferences.appsettings.edit().putBoolean("_googlePlayAvailable", true).apply()

        val activity = openMain()

        // lastRequestedPermission stays null until the activity asks for a permission, which
        // happens after start, hence the wait.
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun emailConfirmationLinkConfirmsAfterSplash() {
        // The server issues a confirmation key for the user; it reaches the app as the TOKEN extra
        // below.
        val key = devServer.accountDesk.mailConfirmation(userId)
        openMain(Intent(context, MainActivity::class.java).putExtra("ACTION", Destination.SHOW_SPLASH).putExtra("TOKEN", key))

        waitFor { shownText(context.getString(R.string.verify_email_title)) }
        // The server's own record of the user, fetched fresh, must now say the email is verified.
        assertTrue(runBlocking { ApiClientHolder.getInstance().api.getUser() }.isUserEmailVerified)
    }

    @Test
    fun locationPermissionResultTurnsToYourLocation() {
        val activity = openMain()
        waitFor { activity.navigator.getCurrentFragment() is DiscoverFragment }

        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is recorded first and the answer then delivered by hand with request code 1,
        // so the activity sees fine location granted.
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals("Your location", AppPreferences.selectedLocation())
    }

    @Test
    fun locationPickerResultReloadsDiscoverAtTheNewPlace() {
        // The only item lies far from the place openMain saves, so Discover shows nothing of it
        // until the location changes.
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "aarhus-bakery"), itemsAvailable = 2,
            store = StoreInformation(store_id = "S-A", storeLocation = StoreLocation(latLngInfo = LatLngInfo(56.15, 10.2)))))
        val activity = openMain()
        // Discover's view state is filled only after its first load, so the test waits for it
        // before reading the buckets.
        waitFor { (activity.navigator.getCurrentFragment() as? DiscoverFragment)?.viewModel?.viewState?.value != null }
        val discover = activity.navigator.getCurrentFragment() as DiscoverFragment
        // Flattens the items of every DiscoverBucket in the current state into their ids; bucket
        // kinds that are not DiscoverBucket are skipped.
        fun shownItems() = discover.viewModel.viewState.value!!.buckets.orEmpty().filterIsInstance<DiscoverBucket>()
            .flatMap { it.items.orEmpty() }.map { it.information.itemId }
        assertTrue(shownItems().isEmpty())

        // The picker saves the new place and hands back "refresh".
        activity.presenter.openLocationPicker()
        // The picker's saving is done by hand, at the item's own coordinates, before its result is
        // delivered.
        AppPreferences.saveLocation(56.15, 10.2)
        // The picker's result is answered with refresh set to true, which the test expects to
        // reload Discover at the new place.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("refresh", true))

        waitFor { shownItems().contains("aarhus-bakery") }
    }
}
