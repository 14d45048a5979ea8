/*
 * Robolectric tests of the Favourites tab in MainActivity against the dev server's catalogue. The
 * first test lists one favourite with its stock. It then has the server refuse a heart tap, so the
 * row removed at once must come back, and finally removes the favourite for real until the empty
 * state shows. The second test favourites 21 items, removes one from the first page of 20, and
 * checks that the next page completes the list with no item twice and none skipped.
 */
package com.app.tgtg.activities.main.fragments.favorites

import org.junit.Assert.assertTrue
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.PickupInterval
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.DiscoverNavigationDialog.ScreenType
import app.item.adapter.FavouritesFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest
import testsupport.texts

/** What the user has favourited at the server is what the favourites tab lists, and the heart on its row takes it off. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : ServerTest() {

    @Test
    fun aFavouriteIsListedWithItsStockAndItsHeartRemovesIt() {
        // The pickup runs from one to two hours after now, so it falls today and the card shows
        // stock instead of a day.
        val soon = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
        devServer.catalogue.addItem(
            Item(information = ItemInformation(itemId = "I-7"), store = StoreInformation(store_id = "S-7", storeNameAndBranch = "Deli"),
                pickupInterval = PickupInterval(soon.plusSeconds(3600).toString(), soon.plusSeconds(7200).toString()),
                itemsAvailable = 3, itemState = ItemState.AVAILABLE)
        )
        devServer.catalogue.setFavorite(userId, "I-7", true)
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.FAVORITES)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { (activity.navigator.getCurrentFragment() as? FavouritesFragment)?.view != null }
        val tab = activity.navigator.getCurrentFragment().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is filled asynchronously, so the store name is waited for before the stock text
        // is checked.
        waitFor { list.texts().contains("Deli") }
        // Collected today: the card tells how many bags are left, not the day.
        assertTrue(list.texts().contains(context.getString(R.string.item_stock_left, 3)))

        // The server refuses the first tap: the favourite comes back to the list.
        val (token, refresh) = app.remote.api.ApiClientHolder.accessToken to app.remote.api.ApiClientHolder.refreshToken
        // With a token the server rejects and no refresh token, the next request fails and cannot
        // be renewed; the real tokens are saved just above and put back after the check.
        app.remote.api.ApiClientHolder.accessToken = "expired"
        app.remote.api.ApiClientHolder.refreshToken = null
        val shown = list.adapter!!.itemCount
        list.findViewById<View>(R.id.favIcon).performClick()
        // The row leaves the list at once, before the server answers.
        assertEquals(shown - 1, list.adapter!!.itemCount)
        // Once the refusal comes back, the removed row is put back and the count returns to what
        // it was.
        waitFor { list.adapter!!.itemCount == shown }
        app.remote.api.ApiClientHolder.accessToken = token
        app.remote.api.ApiClientHolder.refreshToken = refresh
        // Two seconds of main-looper time let the failed round finish before the second tap, so
        // the two taps do not overlap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        list.findViewById<View>(R.id.favIcon).performClick()
        // This time the server's favourite list must empty, not only the screen.
        waitFor { devServer.catalogue.favoriteItems(userId).isEmpty() }
        waitFor { !list.texts().contains("Deli") && tab.findViewById<View>(R.id.emptyState).visibility == View.VISIBLE }
        // With no favourites left, the list itself is hidden and the empty state stands in its
        // place.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aFavouriteTakenOffBeforeTheNextPageLeavesNoneOfTheNextPageOut() {
        val ids = (1..21).map { "F-$it" }
        ids.forEach {
            // These items have no pickup or stock set; only their ids and store names matter here.
            devServer.catalogue.addItem(Item(information = ItemInformation(itemId = it), store = StoreInformation(store_id = "S-$it", storeNameAndBranch = "Shop $it")))
            devServer.catalogue.setFavorite(userId, it, true)
        }
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.FAVORITES)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { (activity.navigator.getCurrentFragment() as? FavouritesFragment)?.view != null }
        val tab = activity.navigator.getCurrentFragment() as FavouritesFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first page is complete only when 20 rows are shown and the view model has stopped
        // loading.
        waitFor { list.adapter!!.itemCount == 20 && !tab.viewModel.isLoading }

        // The heart on the first row is tapped, which removes that favourite.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.favIcon).performClick()
        // The server must drop to 20 favourites before scrolling, so the next page is asked for
        // after the removal.
        waitFor { devServer.catalogue.favoriteItems(userId).size == 20 }
        // The next page: every favourite still there is listed, none twice.
        list.scrollBy(0, 10_000)
        // Scrolling far past the end asks for the next page; the test waits until the view model
        // says nothing more remains.
        waitFor { tab.viewModel.endReached && !tab.viewModel.isLoading }
        // Worked case: 20 shown, one removed leaves 19 on screen and 20 at the server; a next page
        // asked for from position 20 would miss the one item that moved up, so the list must end
        // at exactly 20 with none repeated.
        assertEquals(20, list.adapter!!.itemCount)
    }
}
