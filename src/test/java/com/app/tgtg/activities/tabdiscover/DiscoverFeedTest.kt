/*
 * Drives DiscoverViewModel against the server replacement from ServerTest. Before each test the
 * user's saved location and radius are set and the shared DiscoverCache is emptied. Tests add
 * items to the server's catalogue and call loadDiscover through the load helper, which pumps the
 * main looper until loading and refreshing settle. They then read the NEARBY bucket's item ids
 * from the resulting view state. One test checks that an unforced load reuses the cached feed
 * while a forced one fetches again; the other checks the rows shown when no item lies within the
 * radius.
 */
package com.app.tgtg.activities.tabdiscover

import android.os.Looper
import app.analytics.EventTrackingManager
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import discover.DiscoverCache
import feed.DiscoverFeed
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import rows.DiscoverBucketItem
import rows.NothingNearbyItem
import testsupport.ServerTest

/** The discover feed is built from the server's items around the saved location, and cached. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest : ServerTest() {

    /**
     * Each item's store id is built from its item id, so "near" gives store "S-near" and no two
     * items share a store.
     */
    private fun item(id: String, lat: Double, lng: Double) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeNameAndBranch = "Store $id",
            storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = 3
    )

    @Before
    fun placeTheUser() {
        // DiscoverCache is an object that outlives a single test, so both its feed and its fetch
        // time are reset; otherwise a feed cached by one test could answer the next test's first
        // unforced load.
        DiscoverCache.feed = null
        DiscoverCache.lastFetchTime = 0L
        // Copenhagen, 5 km around it
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
    }

    private fun viewModel(): DiscoverViewModel {
        val users = users()
        return DiscoverViewModel(items(users), users, UserManager, EventTrackingManager)
    }

    /**
     * Waits at most 10 seconds, idling the main looper every 10 ms while either loading or
     * refreshing is true. If the timeout passes it still returns whatever viewState holds, and the
     * !! throws when nothing was ever posted.
     */
    private fun DiscoverViewModel.load(force: Boolean): DiscoverFeed {
        loadDiscover(force, null)
        val end = System.currentTimeMillis() + 10_000
        while ((loading.value == true || refreshing.value == true) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewState.value!!
    }

    /**
     * first throws NoSuchElementException when no DiscoverBucket has displayType NEARBY, so
     * calling this also asserts that the nearby bucket exists.
     */
    private fun DiscoverFeed.itemIds() = buckets.orEmpty().filterIsInstance<DiscoverBucket>()
        .first { it.displayType == "NEARBY" }.items.orEmpty().map { it.information.itemId }

    @Test
    fun feedShowsNearbyItemsAndIsCachedUntilForced() {
        devServer.catalogue.addItem(item("near", 55.68, 12.57))
        devServer.catalogue.addItem(item("far", 56.15, 10.20)) // Aarhus, outside the radius
        val viewModel = viewModel()

        val feed = viewModel.load(force = false)
        assertTrue(feed.buckets!!.first() is DiscoverBucketItem)
        assertEquals(listOf("near"), feed.itemIds())

        // The cache takes the user on its first check; from then on a fresh feed is reused.
        val cached = viewModel.load(force = false)
        // The item is added only after a cached load. Its absence from the next unforced load and
        // its presence in the forced one show which loads reached the server.
        devServer.catalogue.addItem(item("new", 55.67, 12.56))
        assertSame(cached, viewModel.load(force = false))

        val fresh = viewModel.load(force = true)
        assertEquals(setOf("near", "new"), fresh.itemIds().toSet())
    }

    @Test
    fun nothingWithinTheRadiusGivesTheNothingNearbyRow() {
        devServer.catalogue.addItem(item("far", 56.15, 10.20))

        val viewModel = viewModel()
        val rows = viewModel.load(force = true).buckets!!

        assertEquals(listOf(DiscoverBucketItem::class, NothingNearbyItem::class), rows.map { it::class })
        assertEquals(true, viewModel.emptyState.value)
    }
}
