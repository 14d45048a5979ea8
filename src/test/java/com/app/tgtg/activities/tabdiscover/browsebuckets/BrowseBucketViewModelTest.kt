/*
 * Builds BrowseBucketViewModel directly over the item repository from ServerTest, with location
 * and radius saved beforehand. It then loads the Favorites filler bucket from the server
 * replacement. Of the two favourites, only the one inside the 5 km radius should come back, and
 * the nearby item that is not a favourite stays out.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import androidx.lifecycle.SavedStateHandle
import app.analytics.EventTrackingManager
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import testsupport.ServerTest

/** The bucket screen's view model loads one bucket (by its filler type) from the server. */
@RunWith(RobolectricTestRunner::class)
class BrowseBucketViewModelTest : ServerTest() {

    private fun item(id: String, lat: Double, lng: Double) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = 2
    )

    @Before
    fun placeTheUser() {
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
    }

    @Test
    fun fillerBucketHoldsTheUsersFavouritesNearby() {
        listOf(item("a", 55.68, 12.57), item("b", 55.67, 12.56), item("far", 56.15, 10.20)).forEach(devServer.catalogue::addItem)
        listOf("a", "far").forEach { devServer.catalogue.setFavorite(userId, it, true) }
        val viewModel = BrowseBucketViewModel(items(), EventTrackingManager, SavedStateHandle())

        viewModel.loadFillerBucket("Favorites")
        // Waits on either outcome, so a failed load ends the wait early and the !! on bucket then
        // fails the test instead of running into the timeout.
        waitFor { viewModel.bucket.value != null || viewModel.error.value != null }

        assertEquals(listOf("a"), viewModel.bucket.value!!.items!!.map { it.information.itemId })
    }
}
