/*
 * Checks two search entry points in MainActivity against the test server: the feed's search box,
 * shown under experiment variant "Show_Search", and the Browse tab's chip-row search. Both write
 * their text into FilterManager.filterState, which the Browse list follows. The tests assert both
 * that state and the store names shown. placeTheUser resets the feed cache, location and filter
 * state and seeds two stores in range. leaveTheExperiment clears the variant afterwards because
 * ConsentOptions keeps it across tests.
 */
package app.discover2

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseFragment
import app.browse.filter2.SearchFilterView
import app.browse.list.BrowseListFragment
import app.common.DiscoverNavigationDialog.ScreenType
import app.filter.FilterState
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.customview.DiscoverSearchView
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import config.ConsentOptions
import discover.DiscoverCache
import order.dao.FilterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import testsupport.ServerTest
import testsupport.all
import testsupport.texts

/** The search boxes: the Discover feed's (search experiment variant) hands its text to the Browse tab; the Browse chip row's narrows the list. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : ServerTest() {

    /**
     * Both stores share one spot inside the radius, so only the search text tells them apart.
     */
    private fun item(id: String, store: String) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeNameAndBranch = store,
            storeLocation = StoreLocation(latLngInfo = LatLngInfo(55.68, 12.57))),
        itemsAvailable = 2
    )

    @Before
    fun placeTheUser() {
        DiscoverCache.feed = null
        DiscoverCache.lastFetchTime = 0L
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
        // A fresh filter state, so no search text left by an earlier test narrows the list.
        FilterManager.filterState = FilterState(false)
        ConsentOptions.setVariant(2, "Show_Search")
        devServer.catalogue.addItem(item("bakery", "Corner Bakery"))
        devServer.catalogue.addItem(item("deli", "Harbour Deli"))
    }

    @After
    fun leaveTheExperiment() = ConsentOptions.setVariant(2, "")

    /**
     * all() lists every view under this one; the first DiscoverSearchView among them is returned,
     * or null.
     */
    private fun View.searchView(): DiscoverSearchView? = all().filterIsInstance<DiscoverSearchView>().firstOrNull()

    private fun MainActivity.browseList(): BrowseListFragment {
        // Waits until the current fragment is Browse with a created view; page 0 of its pager is
        // the list.
        waitFor { navigator.getCurrentFragment() is BrowseFragment && navigator.getCurrentFragment().view != null }
        return (navigator.getCurrentFragment() as BrowseFragment).viewPagerAdapter.getItem(0) as BrowseListFragment
    }

    @Test
    fun submittingTheDiscoverSearchListsTheMatchesInBrowse() {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var search: DiscoverSearchView? = null
        waitFor { search = activity.findViewById<RecyclerView?>(R.id.bucketListRecyclerView)?.searchView(); search != null }

        val field = search!!.findViewById<EditText>(R.id.searchText)
        field.setText("Bakery")
        // IME_ACTION_DONE stands for the keyboard's done key, which submits the search.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // Checked right away: the filter state already holds the text when the editor action
        // returns.
        assertEquals("Bakery", FilterManager.filterState.searchText)
        val list = activity.browseList()
        // The safe call and orEmpty allow for the list's view not existing yet while the tab
        // switches.
        waitFor { list.view?.texts().orEmpty().contains("Corner Bakery") }
        // Checked only once the match has shown, so the list has loaded its results.
        assertFalse(list.requireView().texts().contains("Harbour Deli"))
    }

    @Test
    fun doneInTheBrowseSearchNarrowsTheListAndANoMatchOffersToClearIt() {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.BROWSE)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = activity.browseList()
        waitFor { list.view?.texts().orEmpty().contains("Harbour Deli") }
        val browse = activity.navigator.getCurrentFragment().requireView()
        // Each search opens the chip, waits until a SearchFilterView reports itself expanded,
        // types the text and submits it.
        fun searchFor(text: String) {
            browse.all().first { it is SearchFilterView }.performClick()
            var search: SearchFilterView? = null
            waitFor { search = browse.all().filterIsInstance<SearchFilterView>().firstOrNull { it.expanded }; search != null }
            val field = search!!.findViewById<EditText>(R.id.searchText)
            field.setText(text)
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }

        searchFor("Bakery")
        assertEquals("Bakery", FilterManager.filterState.searchText)
        waitFor { list.requireView().texts().contains("Corner Bakery") }
        assertFalse(list.requireView().texts().contains("Harbour Deli"))

        // Nothing matches: the empty state offers to clear the search, and everything is listed again.
        searchFor("pizza")
        val empty = list.requireView().findViewById<View>(R.id.errorView)
        // "pizza" matches neither store, so the list's error view shows the no-results title.
        waitFor { empty.isShown && empty.texts().contains(context.getString(R.string.browse_list_error_no_results_filter_title)) }
        empty.findViewById<View>(R.id.errorActionBtn).performClick()
        // Both conditions together: the error view hides and the deli is listed again in
        // rvListItems.
        waitFor { !empty.isShown && list.requireView().findViewById<View>(R.id.rvListItems).texts().contains("Harbour Deli") }
        // Clearing leaves an empty search text, not null.
        assertEquals("", FilterManager.filterState.searchText)
        // The chip row is rebuilt without the search.
        assertFalse(browse.all().any { it is TextView && it.isShown && it.text.contains("pizza") })
    }
}
