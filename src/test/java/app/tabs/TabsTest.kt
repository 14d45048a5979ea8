/*
 * Drives MainActivity under Robolectric against the server replacement that ServerTest provides,
 * and checks what the Browse, Favourites and More tabs show and which screens they start. Each
 * test first seeds the server's catalogue, orders or user, then opens the activity on one tab
 * through the "DESTINATION" extra, because the tab fetches while it is created. Flows that cross
 * screens are played by reading the intent the activity started through shadowOf and handing a
 * result back with receiveResult, as the system would. Many checks wait on a condition instead of
 * asserting at once, because the fetches and view updates finish after setup returns.
 */
package app.tabs

import android.Manifest
import android.content.Context
import android.content.Intent
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import androidx.lifecycle.ViewModelProvider
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.browse.BrowseFragment
import app.browse.BrowseMapFragment
import app.browse.filter2.FilterButtonView
import app.browse.list.BrowseListFragment
import app.common.DiscoverNavigationDialog.ScreenType
import app.filter.FilterState
import app.item.adapter.FavouritesFragment
import app.morestuff.MoreStuffFragment
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import order.dao.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import com.app.tgtg.customview.FavoriteIconView
import testsupport.ServerTest
import testsupport.all
import testsupport.texts

/** The Browse, Favourites and More tabs as MainActivity shows them, over the server replacement. */
@RunWith(RobolectricTestRunner::class)
class TabsTest : ServerTest() {

    /**
     * Builds the smallest item the screens need, from an id, a store name and coordinates. The
     * store id is "S-" plus the item id, so every item gets its own store. Three items are
     * available, so the item is not sold out; the filter test copies it with 0 to make a sold-out
     * one.
     */
    private fun item(id: String, store: String, lat: Double, lng: Double) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeNameAndBranch = store,
            storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = 3
    )

    /**
     * Runs before each test so every Browse query has the same centre and radius. The "near" items
     * at 55.68, 12.57 lie close to this point, while the "far" item at 56.15, 10.20 lies far
     * outside a 5.0 radius.
     */
    @Before
    fun placeTheUser() {
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
        // FilterManager is reached statically, so its state carries over between tests unless it
        // is reset here.
        FilterManager.filterState = FilterState(false)
    }

    /**
     * setup() creates, starts and resumes MainActivity with the wanted tab as its destination, and
     * returns the live activity.
     */
    private fun open(tab: ScreenType): MainActivity {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", tab)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * The tab's fragment transaction and view inflation can land after setup returns, so this
     * waits until the navigator's current fragment has the wanted type and has a view. The cast
     * after the wait cannot fail.
     */
    private fun <F : Fragment> MainActivity.tab(kind: Class<F>): F {
        waitFor { kind.isInstance(navigator.getCurrentFragment()) && navigator.getCurrentFragment().view != null }
        return kind.cast(navigator.getCurrentFragment())
    }

    /**
     * The list must show only the items within the radius; the far item must be left out.
     */
    @Test
    fun browseListsTheNearbyItems() {
        devServer.catalogue.addItem(item("near", "Corner Bakery", 55.68, 12.57))
        devServer.catalogue.addItem(item("far", "Far Bakery", 56.15, 10.20))
        val activity = open(ScreenType.BROWSE)
        val browse = activity.tab(BrowseFragment::class.java)
        // Page 0 of the Browse pager is the list; page 1 is the map, as later tests use it.
        val list = browse.viewPagerAdapter.getItem(0) as BrowseListFragment

        // The wait for the near store comes before the negative check; without it, the far store's
        // absence would also pass on a list that had not loaded.
        waitFor { list.view?.texts().orEmpty().contains("Corner Bakery") }
        assertFalse(list.requireView().texts().contains("Far Bakery"))
        // A plain item's row shows no badge, and the list starts below the header.
        assertFalse(list.requireView().all().any { it.isShown && it is TextView && it.text == context.getString(R.string.item_card_last_chance) })
        // Idling the main looper lets the pending layout pass run, so top and bottom hold measured
        // values when they are compared.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(browse.requireView().findViewById<View>(R.id.viewPager).top >= browse.requireView().findViewById<View>(R.id.headerLayout).bottom)

        // A row opens its item; a favourite made there comes back to the row.
        list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvListItems).getChildAt(0).performClick()
        // Clicking the first row starts the item screen for a result, and its "item_id" extra must
        // name the clicked item.
        val toItem = shadowOf(activity).nextStartedActivityForResult
        assertEquals("near", toItem.intent.getStringExtra("item_id"))
        // Plays the item screen's answer: the item "near" is now a favourite. The list must take
        // this change into the matching row without fetching again.
        shadowOf(activity).receiveResult(toItem.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("favorite_changed", true).putExtra("itemId", "near").putExtra("favorite", true))
        // The adapter's first entry is a BrowseListItem. The !! fails the test if that row carries
        // no item.
        assertTrue((list.adapter.getItem(0) as app.browse2.BrowseListItem).item!!.favorite)
    }

    /**
     * The saved fix is far from the only item, so the item can show up only if the list searches
     * around the device's own fix.
     */
    @Test
    fun aroundYourLocationTheListAsksForThePermissionThenListsAroundTheDevice() {
        devServer.catalogue.addItem(item("near", "Corner Bakery", 55.68, 12.57))
        AppPreferences.saveLocation(56.15, 10.20) // an old fix, far away
        // With this selected location, and no location permission granted yet, the list shows the
        // no-GPS error instead of items.
        AppPreferences.saveLocation("Your location")
        val activity = open(ScreenType.BROWSE)
        val list = activity.tab(BrowseFragment::class.java).viewPagerAdapter.getItem(0) as BrowseListFragment
        waitFor { list.view?.texts().orEmpty().contains(context.getString(R.string.generic_error_view_no_gps_title)) }

        // The error's action button asks for the location permission; the request code must be
        // 201.
        list.requireView().findViewById<View>(R.id.errorActionBtn).performClick()
        assertEquals(201, shadowOf(activity).lastRequestedPermission.requestCode)
        // The permission is granted and the GPS provider turned on before the test delivers the
        // permission result itself, so the screen finds both ready when it reacts.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.onRequestPermissionsResult(201, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs the work that the granted permission posted, so the location listener is registered
        // before the fix is sent; a fix sent earlier would reach no listener.
        shadowOf(Looper.getMainLooper()).idle()
        // The device fix is the same point as the location saved in @Before, so the seeded item is
        // within range.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.6761; longitude = 12.5683 })

        // The list must both become visible again and hold the item, which shows that the error
        // view was replaced by results.
        waitFor { list.view?.findViewById<View>(R.id.rvListItems)?.visibility == View.VISIBLE && list.requireView().texts().contains("Corner Bakery") }
    }

    /**
     * Tapping the heart on a Browse row must store the favourite on the server and also raise the
     * shared flag that makes the feed fetch again.
     */
    @Test
    fun theHeartOfABrowseRowMakesItsItemAFavourite() {
        devServer.catalogue.addItem(item("near", "Corner Bakery", 55.68, 12.57))
        val browse = open(ScreenType.BROWSE).tab(BrowseFragment::class.java)
        val list = browse.viewPagerAdapter.getItem(0) as BrowseListFragment
        // The wait lasts until a heart view exists, meaning the row has been bound.
        waitFor { list.view?.all().orEmpty().any { it is FavoriteIconView } }
        list.requireView().all().filterIsInstance<FavoriteIconView>().first().performClick()
        // userId is the signed-in user from ServerTest; the server's favourites for that user must
        // no longer be empty.
        waitFor { devServer.catalogue.favoriteItems(userId).isNotEmpty() }
        // The feed is told to fetch again once the row has taken the change.
        waitFor { AppPreferences.appsettings.getBoolean("hasFavoritesChanged", false) }
    }

    /**
     * Twenty-five items at one point let the test check that the map shows more than the list's
     * first page.
     */
    @Test
    fun browseSwitchesToTheMap() {
        repeat(25) { devServer.catalogue.addItem(item("M-$it", "Store $it", 55.68, 12.57)) }
        val browse = open(ScreenType.BROWSE).tab(BrowseFragment::class.java)
        val pager = browse.requireView().findViewById<ViewPager>(R.id.viewPager)

        // Setting the pager to page 1 is the same as swiping to the map.
        pager.currentItem = 1
        val map = browse.viewPagerAdapter.getItem(1) as BrowseMapFragment
        // The map is ready once it has resumed and has a radius to search with.
        waitFor { map.isResumed && map.radius != null }
        // The start page is saved under a key prefixed with the user id, so each user gets their
        // own start page. After the switch it holds 1, the map.
        assertEquals(1, AppPreferences.usersettings.getInt("${userId}_browseStartPage", 0))
        // The map holds every item in range, beyond the list's first page.
        waitFor { map.viewModel.items.value?.size == 25 }
    }

    /**
     * Opening with ScreenType.MAP must land on Browse with the pager already on page 1, the map,
     * and not on the list.
     */
    @Test
    fun aStoresLinkForTheMapOpensBrowseOnItsMapPage() {
        val browse = open(ScreenType.MAP).tab(BrowseFragment::class.java)
        waitFor { browse.view != null }
        assertEquals(1, browse.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun theFiltersOpenedFromTheMapPageNarrowItsItems() {
        devServer.catalogue.addItem(item("fresh", "Corner Bakery", 55.68, 12.57))
        // This is the same place as the first item, but with 0 available, so only the "hide sold
        // out" filter can tell the two apart.
        devServer.catalogue.addItem(item("gone", "Sold Out Deli", 55.68, 12.57).copy(itemsAvailable = 0))
        val activity = open(ScreenType.BROWSE)
        val browse = activity.tab(BrowseFragment::class.java)
        browse.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // The test reads the items straight from the BrowseViewModel kept in the activity's scope.
        // Both seeded items must be there before filtering, so that the single item left at the
        // end shows the filter at work.
        val items = ViewModelProvider(activity)[BrowseViewModel::class.java].items
        waitFor { items.value.orEmpty().size == 2 && browse.requireView().all().any { it is FilterButtonView } }

        // The filter button must start FilterActivity for a result, with request code 654.
        browse.requireView().all().first { it is FilterButtonView }.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, started.intent.component?.className)
        assertEquals(654, started.requestCode)
        // The filter screen Browse started: "hide sold out" ticked and applied; its own result goes back.
        val filters = Robolectric.buildActivity(FilterActivity::class.java, started.intent).setup().get()
        filters.findViewById<View>(R.id.cbHideSoldOut).performClick()
        filters.findViewById<View>(R.id.btnPositive).performClick()
        // The result code and intent that the filter screen set are handed back to MainActivity
        // against the intent it started, the way the system would return them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        // Only the item with stock may remain, since "gone" has 0 available.
        waitFor { items.value.orEmpty().map { it.information.itemId } == listOf("fresh") }
        // The choice must also be saved. The !! fails the test if no filter state was stored.
        assertEquals(true, AppPreferences.loadFilterState()!!.hideSoldOut)
    }

    /**
     * The favourite is set on the server before the tab opens, so the tab's first fetch already
     * contains it.
     */
    @Test
    fun favouritesShowsTheUsersFavourites() {
        devServer.catalogue.addItem(item("I-7", "Deli", 55.68, 12.57))
        devServer.catalogue.setFavorite(userId, "I-7", true)
        val activity = open(ScreenType.FAVORITES)
        val favourites = activity.tab(FavouritesFragment::class.java)
        val list = favourites.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Waits until the row shows the store name, which means the fetch has been bound to the
        // list.
        waitFor { list.texts().contains("Deli") }
        // Its row tells how far the store is.
        waitFor { list.all().any { it.isShown && it is TextView && it.text.endsWith("km") } }

        // Taken off the favourites on the item screen opened from its row, it leaves the list on return.
        list.all().first { it is TextView && it.text.toString() == "Deli" }.let { text ->
            generateSequence(text) { it.parent as? View }.first { it.parent === list }.performClick()
        }
        // The click above went to the row itself: it walks up the parents of the store name's
        // TextView until it reaches the view whose parent is the RecyclerView. That click starts
        // the item screen for a result.
        val toItem = shadowOf(activity).nextStartedActivityForResult
        // The task-root flag is set on the controller before setup, so the item screen's creation
        // already sees that it sits over another screen.
        val itemScreen = Robolectric.buildActivity(ItemViewActivity::class.java, toItem.intent)
            .also { shadowOf(it.get()).setIsTaskRoot(false) }.setup().get() // opened over the main screen
        // Waits until the item screen has loaded the item's favourite state, so the next click
        // removes the favourite instead of adding it.
        waitFor { itemScreen.binding.favoriteButton.isChecked }
        itemScreen.binding.favoriteButton.performClick()
        // The result intent appears only once the screen has taken the change; the server check
        // after it depends on that.
        waitFor { shadowOf(itemScreen).resultIntent != null }
        assertTrue(devServer.catalogue.favoriteItems(userId).isEmpty())
        // The item screen's own result code and intent go back to MainActivity against the intent
        // that started it.
        shadowOf(activity).receiveResult(toItem.intent, shadowOf(itemScreen).resultCode, shadowOf(itemScreen).resultIntent)
        // The row must leave the list only after the result is received.
        waitFor { !list.texts().contains("Deli") }
    }

    /**
     * With no favourites on the server, the tab must show its empty state and hide the list
     * completely with GONE, not merely leave it empty.
     */
    @Test
    fun favouritesWithNoneShowsTheEmptyState() {
        val favourites = open(ScreenType.FAVORITES).tab(FavouritesFragment::class.java)

        waitFor { favourites.requireView().findViewById<View>(R.id.emptyState).visibility == View.VISIBLE }
        assertEquals(View.GONE, favourites.requireView().findViewById<View>(R.id.recyclerView).visibility)
    }

    @Test
    fun moreShowsTheImpactAndItsRowsOpenTheirScreens() {
        // Two redeemed orders, so the impact card's bag count must read "2".
        listOf("R-1", "R-2").forEach {
            devServer.addOrder(userId, Order(orderId = it, state = OrderState.REDEEMED, salesTaxes = arrayListOf(),
                priceIncludingTaxes = Price("EUR", 450, 2)))
        }
        // The user's country has deliveries: the server's settings for the user say so.
        devServer.createUser(UserData(name = "Ann", userId = userId), UserSettings(countryIso = "DK", showManufacturerItems = true))
        // Store mode left on the device by a store account does not apply to this customer.
        preferences.AppPreferences.settings.edit().putBoolean("isBusinessMode", true).apply()
        // The app comes to the foreground: it fetches the server's app settings and the user's.
        com.app.tgtg.AppLifecycleListener(context).onStart(androidx.lifecycle.ProcessLifecycleOwner.get())
        // Both the user's settings and the app settings must have arrived before the tab opens.
        // Every row below, the delivery terms and terms rows included, is asserted shown, so the
        // tab has to be built with these settings.
        waitFor { order.dao.UserManager.getSettings().showManufacturerItems && order.dao.UserManager.getAppSettings().termsUrl != null }
        val activity = open(ScreenType.MORE)
        val more = activity.tab(MoreStuffFragment::class.java)
        // The count comes from the two seeded orders, so waiting for "2" also waits for the impact
        // fetch.
        waitFor { more.requireView().findViewById<TextView>(R.id.tvMagicBagNumber).text.toString() == "2" }
        assertEquals(View.VISIBLE, more.requireView().findViewById<View>(R.id.cvImpactView).visibility)

        // Each row opens its screen; the web rows open the server's pages in the app.
        val webView = "com.app.tgtg.activities.webview.WebViewActivity"
        // Maps each row id to what its click must open: either an activity class name, or the web
        // view's class name followed by a space and the page name.
        val rows = mapOf(
            R.id.miMoneySaved to MoneySavedActivity::class.java.name, R.id.miCo2eSaved to Co2eSavedActivity::class.java.name,
            R.id.miBagsSaved to OrderListActivity::class.java.name, R.id.helpDesk to ChooseTopicActivity::class.java.name,
            R.id.storeSignUp to StoreSignupActivity::class.java.name, R.id.miProfile to ProfileActivity::class.java.name,
            R.id.miBlog to "$webView blog", R.id.miTerms to "$webView terms", R.id.miDeliveryTerms to "$webView delivery-terms"
        )
        // Clicks each row after asserting it is shown, and keeps the intent it started;
        // associateWith keeps the rows in their key order.
        val opened = rows.keys.associateWith { row ->
            more.requireView().findViewById<View>(row).also { assertTrue(it.isShown) }.performClick()
            shadowOf(activity).nextStartedActivity
        }
        // Each intent is reduced to its class name plus its "URL" extra without the server's
        // "/pages/" prefix, joined by a space. For example, a URL ending in "/pages/terms" gives
        // "WebViewActivity terms" after the full class name. An intent without a URL gives just
        // its class name.
        assertEquals(rows, opened.mapValues { (_, it) ->
            listOfNotNull(it.component?.className, it.getStringExtra("URL")?.removePrefix(devServer.server.domain + "/pages/")).joinToString(" ")
        })

        // The profile screen shows the user, and its rows open theirs.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, opened.getValue(R.id.miProfile)).setup().get()
        // The profile screen is built from the intent the profile row started, and it must show
        // the seeded user's name.
        waitFor { profile.window.decorView.texts().contains("Ann") }
        val profileRows = mapOf(
            R.id.miEditData to EditDataActivity::class.java.name, R.id.miNotifications to NotificationSettingsActivity::class.java.name,
            R.id.miPaymentDetails to PaymentDetailActivity::class.java.name, R.id.miPrivacy to PrivacyActivity::class.java.name,
            R.id.miHiddenStores to HiddenStoresActivity::class.java.name
        )
        // Each profile row is clicked in turn, and the class name of the screen it started is
        // compared with the expected one.
        assertEquals(profileRows, profileRows.mapValues { (row, _) ->
            profile.findViewById<View>(row).performClick()
            shadowOf(profile).nextStartedActivity.component?.className
        })
    }
}
