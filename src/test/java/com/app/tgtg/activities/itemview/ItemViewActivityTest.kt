/*
 * Runs ItemViewActivity against devServer's catalogue. Each test puts an item there and opens the
 * screen with its id in the "item_id" extra. It then waits until the store name is no longer
 * empty, which marks the end of the load, and checks the bound views. The tests also cover a
 * favourite tap the server first refuses, a store that is inactive today, and the favourites
 * tooltip, whose last show time is kept in usersettings under a key built from the user id.
 */
package com.app.tgtg.activities.itemview

import org.robolectric.Shadows.shadowOf
import app.remote.api.ApiClientHolder
import android.content.Intent
import android.view.View
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import preferences.AppPreferences
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** The item screen shows the item the server has under the opened id, and its heart favourites it there. */
@RunWith(RobolectricTestRunner::class)
class ItemViewActivityTest : ServerTest() {

    /**
     * setup() takes the activity through create, start and resume, so the item request has already
     * begun when this returns.
     */
    private fun open(itemId: String): ItemViewActivity = Robolectric.buildActivity(
        ItemViewActivity::class.java, Intent(context, ItemViewActivity::class.java).putExtra("item_id", itemId)
    ).setup().get()

    /**
     * The price is 450 with 2 decimals, which the screen shows as 4.50; the test checks only that
     * this text is contained in the price view.
     */
    private val breadBag = Item(
        information = ItemInformation(itemId = "I-1", displayPrice = Price("EUR", 450, 2)),
        store = StoreInformation(store_id = "S-1", storeNameAndBranch = "Bakery North"),
        displayName = "Bread bag",
        pickupInterval = PickupInterval("2026-12-15T17:00:00Z", "2026-12-15T18:00:00Z"),
        itemsAvailable = 4
    )

    @Test
    fun showsTheItemFromTheServerAndFavouritesIt() {
        devServer.catalogue.addItem(breadBag)
        val activity = open("I-1")
        // The store name stays empty until the item has arrived, so non-empty text is used as the
        // sign that loading is done.
        waitFor { activity.binding.storeName.text.isNotEmpty() }

        assertEquals("Bakery North", activity.binding.storeName.text.toString())
        assertEquals("Bread bag", activity.binding.itemName.text.toString())
        assertTrue(activity.binding.price.text.toString(), activity.binding.price.text.contains("4.50"))
        // itemsAvailable = 4 from breadBag is shown as "4 left".
        assertEquals("4 left", activity.binding.itemsLeft.text.toString())
        assertTrue(activity.binding.pickupTime.text.startsWith("Collect "))
        // The loading animation shown while it loaded plays the logo animation.
        val loading = activity.loadingPopup!!.contentView.findViewById<com.app.tgtg.customview.TGTGLoadingView>(com.app.tgtg.R.id.loadingAnimation)
        waitFor { loading.composition != null }

        // The server refuses the first tap: the heart goes back.
        val (token, refresh) = ApiClientHolder.accessToken to ApiClientHolder.refreshToken
        ApiClientHolder.accessToken = "expired"
        // With an unusable access token and no refresh token the favourite call cannot succeed.
        // The screen then has to undo the heart in both places: the checkbox and the view model's
        // item.
        ApiClientHolder.refreshToken = null
        activity.binding.favoriteButton.performClick()
        waitFor { !activity.binding.favoriteButton.isChecked && activity.viewModel.item.value?.favorite == false }
        ApiClientHolder.accessToken = token
        ApiClientHolder.refreshToken = refresh
        // Advances the main looper by two seconds, so anything the failed tap posted with a delay
        // has run before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        activity.binding.favoriteButton.performClick()
        waitFor { devServer.catalogue.favoriteItems(userId).isNotEmpty() }
        // The list holds exactly one favourite, I-1, which shows the refused tap left nothing
        // behind on the server.
        assertEquals(listOf("I-1"), devServer.catalogue.favoriteItems(userId).map { it.information.itemId })
        waitFor { activity.viewModel.favoriteLiveData.value == true }
        assertTrue(activity.binding.favoriteButton.isChecked)
    }

    @Test
    fun aStoreClosedTodaySaysSoAndTakesNoReservation() {
        // copy keeps every field of breadBag and changes only itemState.
        devServer.catalogue.addItem(breadBag.copy(itemState = com.app.tgtg.model.remote.item.response.ItemState.INACTIVE_TODAY))
        val activity = open("I-1")
        waitFor { activity.binding.storeName.text.isNotEmpty() }

        assertEquals(context.getString(com.app.tgtg.R.string.store_item_label_closed), activity.binding.pickupTime.text.toString())
        // A disabled positive button means no reservation can be started for the closed store.
        assertTrue(!activity.binding.btnPositive.isEnabled)
    }

    @Test
    fun theFavouritesTooltipShowsOnTheFirstOpenAndAgainOnlyAfterAWeek() {
        devServer.catalogue.addItem(breadBag)
        // The key joins the user id with a fixed suffix, so the tooltip's last show time is stored
        // per user.
        val shownAt = "${userId}_addToFavoritesToolTipShownItemView"
        fun openAndWait() = open("I-1").also { activity -> waitFor { activity.binding.storeName.text.isNotEmpty() } }
        val before = System.currentTimeMillis()
        openAndWait()
        // A stored time at or after `before` shows that the first open displayed the tooltip and
        // recorded when.
        assertTrue(AppPreferences.usersettings.getLong(shownAt, 0) >= before)

        // Six days back is inside the week, so this open must leave both the stored time and the
        // tooltip alone.
        val sixDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)
        AppPreferences.usersettings.edit().putLong(shownAt, sixDaysAgo).commit()
        val again = openAndWait()
        assertEquals(sixDaysAgo, AppPreferences.usersettings.getLong(shownAt, 0))
        // GONE confirms that the tooltip was not shown on this open.
        assertEquals(View.GONE, again.binding.favoriteTooltip.toolTip.visibility)

        // Eight days back is past the week, so the next open shows the tooltip again and
        // overwrites the time with the present, which is at least `before`.
        AppPreferences.usersettings.edit().putLong(shownAt, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit()
        openAndWait()
        assertTrue(AppPreferences.usersettings.getLong(shownAt, 0) >= before)
    }
}
