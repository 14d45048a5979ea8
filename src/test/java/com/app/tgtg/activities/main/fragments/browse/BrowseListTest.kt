/*
 * Robolectric tests of the Browse list: the view model's filtering against the dev server's
 * catalogue, paging inside the real activity, the empty state that offers the location picker, and
 * the error view's retry. placeTheUser runs before each test and fixes the saved location, a
 * radius of 5 and an empty FilterState, so whether item() places an item near or far from that
 * point decides if it can be listed. The filter tests drive BrowseViewModel directly and use
 * await, which idles the main looper until loading stops.
 */
package com.app.tgtg.activities.main.fragments.browse

import testsupport.all
import testsupport.texts
import android.widget.ProgressBar
import app.remote.api.ApiClientHolder
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseFragment
import app.browse.list.BrowseListFragment
import app.browse2.BrowseListItem
import app.common.DiscoverNavigationDialog.ScreenType
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import app.filter.FilterState
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import order.dao.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import filters.DietCategory
import filters.FoodCategory
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** The Browse list: the replacement's items near the saved location, narrowed by the filters, paged. */
@RunWith(RobolectricTestRunner::class)
class BrowseListTest : ServerTest() {

    /**
     * Each store id is "S-" plus the item id. The pickup is one hour long and starts fromHour
     * hours after local midnight of a fixed day, so the collection-window filter can be checked by
     * hour alone.
     */
    private fun item(id: String, store: String, lat: Double, lng: Double, available: Int = 2, fromHour: Int = 8) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeNameAndBranch = store,
            storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = available,
        pickupInterval = java.time.LocalDate.of(2026, 12, 16).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().let {
            com.app.tgtg.model.remote.item.PickupInterval(it.plusSeconds(fromHour * 3600L).toString(), it.plusSeconds((fromHour + 1) * 3600L).toString())
        }
    )

    @Before
    fun placeTheUser() {
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
        // The shared filter state is reset before each test; the tests below then change it either
        // by assigning a new state or by editing the one in place.
        FilterManager.filterState = FilterState(false)
    }

    /**
     * A fresh view model on each call; the filter test keeps one and refreshes it many times.
     */
    private fun viewModel() = BrowseViewModel(items())

    /**
     * Runs the action, then idles the main looper in 10 ms steps until loading is no longer true
     * or 10 s pass, and returns the ids listed at that point; a timeout returns whatever is there,
     * and a null list reads as empty.
     */
    private fun BrowseViewModel.await(action: BrowseViewModel.() -> Unit): List<String> {
        action()
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (loading.value == true && System.currentTimeMillis() < end)
        return items.value.orEmpty().map { it.information.itemId }
    }

    @Test
    fun listShowsTheNearbyItemsAndTheFiltersNarrowIt() {
        // The bakery is BAKED_GOODS and VEGETARIAN, with its pickup at 8–9.
        devServer.catalogue.addItem(item("bakery", "Corner Bakery", 55.68, 12.57), "BAKED_GOODS", listOf("VEGETARIAN"))
        // The sushi item is sold out (0 available), a MEAL, with its pickup at 18–19.
        devServer.catalogue.addItem(item("sushi", "Sushi Place", 55.67, 12.56, available = 0, fromHour = 18), "MEAL")
        // This one lies outside the 5 radius around the saved location and must never be listed.
        devServer.catalogue.addItem(item("far", "Far Bakery", 56.15, 10.20))
        val viewModel = viewModel()

        // Unfiltered, both nearby items come back in either order, and the far one is left out.
        assertEquals(setOf("bakery", "sushi"), viewModel.await { refresh() }.toSet())

        // The state is changed in place; the next refresh reads the same shared object.
        FilterManager.filterState.hideSoldOut = true
        assertEquals(listOf("bakery"), viewModel.await { refresh() })

        FilterManager.filterState = FilterState(false).apply { searchText = "sushi" }
        assertEquals(listOf("sushi"), viewModel.await { refresh() })

        FilterManager.filterState.searchText = "pizza"
        assertEquals(emptyList<String>(), viewModel.await { refresh() })

        // Category, diet and collection window.
        FilterManager.filterState = FilterState(false).apply { foodCategories = mutableListOf(FoodCategory.MEAL) }
        assertEquals(listOf("sushi"), viewModel.await { refresh() })
        FilterManager.filterState = FilterState(false).apply { dietCategories = mutableListOf(DietCategory.VEGETARIAN) }
        assertEquals(listOf("bakery"), viewModel.await { refresh() })
        // A 17–20 window holds sushi's 18–19 pickup but not the bakery's 8–9.
        FilterManager.filterState = FilterState(false).apply { startHour = 17; endHour = 20 }
        assertEquals(listOf("sushi"), viewModel.await { refresh() })

        // A refresh while a page is still loading is for the newer filters.
        FilterManager.filterState = FilterState(false)
        // This refresh is not waited for; the filter changes under it and a second refresh
        // follows, and only the second one's results may show, so a late answer to the first must
        // not overwrite them.
        viewModel.refresh()
        FilterManager.filterState.hideSoldOut = true
        assertEquals(listOf("bakery"), viewModel.await { refresh() })
    }

    @Test
    fun listIsLoadedPageByPage() {
        // More items than a page holds, each farther from the saved location than the one before.
        (25 downTo 1).forEach { devServer.catalogue.addItem(item("i$it", "Store $it", 55.6761 + it * 0.0002, 12.5683)) }
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.BROWSE)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { (activity.navigator.getCurrentFragment() as? BrowseFragment)?.view != null }
        val list = (activity.navigator.getCurrentFragment() as BrowseFragment).viewPagerAdapter.getItem(0) as BrowseListFragment
        fun listed() = (0 until list.adapter.itemCount).mapNotNull { (list.adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId }
        // The first load holds exactly one page, though 25 items are near.
        waitFor { listed().size == BrowseViewModel.PAGE_SIZE }

        // Scrolled to its end, the list asks for the next page; a spinner stands under the rows while
        // it loads (the server held back), then every item, nearest first, without the spinner.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvListItems)
        fun spinnerShown() = rows.all().any { it is ProgressBar && it.isShown }
        // Server replies are held back so the spinner stays up long enough to be seen; the finally
        // clears the delay even if a wait fails, so later steps and tests run at full speed.
        ApiClientHolder.setArtificialLatency(2000)
        try {
            // Scrolling to the last row of the first page makes the list ask for the next page.
            rows.scrollToPosition(BrowseViewModel.PAGE_SIZE - 1)
            // A count above PAGE_SIZE means a row was added under the list, the one that carries
            // the spinner.
            waitFor { rows.adapter!!.itemCount > BrowseViewModel.PAGE_SIZE }
            // Scrolling onto that extra row lays it out, so its ProgressBar can be shown.
            rows.scrollToPosition(BrowseViewModel.PAGE_SIZE)
            waitFor { spinnerShown() }
        } finally {
            ApiClientHolder.setArtificialLatency(0)
        }
        // listed() counts only BrowseListItem rows, so the spinner row never adds to the 25.
        waitFor { listed().size == 25 && !spinnerShown() }
        // Items were added farthest first (i25 at 0.005° of latitude away down to i1 at 0.0002°),
        // so this nearest-first order cannot come from the order they were added in.
        assertEquals((1..25).map { "i$it" }, listed())
    }

    @Test
    fun withNothingNearTheSavedPlaceTheListOffersToChangeIt() {
        devServer.catalogue.addItem(item("far", "Far Bakery", 56.15, 10.20))
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.BROWSE)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { (activity.navigator.getCurrentFragment() as? BrowseFragment)?.view != null }
        val list = (activity.navigator.getCurrentFragment() as BrowseFragment).viewPagerAdapter.getItem(0) as BrowseListFragment
        var empty: android.view.View? = null
        // empty is looked up again on every poll, because the error view may exist only once the
        // list's view has been built.
        waitFor { empty = list.view?.findViewById(R.id.errorView); empty?.isShown == true && empty!!.texts().contains(context.getString(R.string.discover_not_live_here_title)) }

        empty!!.findViewById<android.view.View>(R.id.errorActionBtn).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(com.app.tgtg.activities.locationpicker.LocationPickerActivity::class.java.name, started.intent.component!!.className)
        // The picker must be started for a result with this request code.
        assertEquals(1212, started.requestCode)
    }

    /** The list's error page: a state after one without a retry button still offers its own. */
    @Test
    fun eachErrorPageShowsItsOwnRetry() {
        // Built directly, with no activity layout, so the error view alone is tested.
        val page = com.app.tgtg.customview.GenericErrorView(context, null)
        var retried = false
        // NoInternet is shown first; UndefinedError then replaces it with a callback that records
        // the retry.
        page.showError(model.ErrorState.NoInternet)
        page.showError(model.ErrorState.UndefinedError { retried = true })

        val retry = page.findViewById<android.view.View>(com.app.tgtg.R.id.errorActionBtn)
        // The retry button must be visible again after the earlier state, and clicking it must
        // reach the new state's own callback.
        assertEquals(android.view.View.VISIBLE, retry.visibility)
        retry.performClick()
        assertEquals(true, retried)
    }
}
