/*
 * Tests the item screen's side features against devServer's catalogue. All items use the id I-7,
 * and adding the item again with other values changes what the next load returns. open builds the
 * activity with that id and keeps its controller in screen, so a test can later recreate it as a
 * rotation would. Each test waits on a visible result before acting, for example the items-left
 * text, the countdown text or the nearby stores view.
 */
package com.app.tgtg.activities.itemview

import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.view.View
import android.widget.CheckBox
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreLocation
import preferences.AppPreferences
import testsupport.all
import testsupport.drawFrame
import testsupport.texts
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest
import java.time.Instant

/** The item screen's helpers: the reload after a cancelled payment, the FOMO countdown bar, the share link, the header collapsing, and a sold-out item's module and the stores nearby. */
@RunWith(RobolectricTestRunner::class)
class ItemViewHelpersTest : ServerTest() {

    /**
     * Only the availability and the optional purchase end change between items. Every item shares
     * the id I-7 and the store Corner Deli.
     */
    private fun item(available: Int, purchaseEnd: String? = null) = Item(
        information = ItemInformation(itemId = "I-7"),
        store = StoreInformation(store_id = "S-7", storeNameAndBranch = "Corner Deli"),
        purchaseEnd = purchaseEnd,
        itemsAvailable = available
    )

    /**
     * Holds the controller of the last opened screen, so the sold-out test can call recreate on
     * it.
     */
    private lateinit var screen: org.robolectric.android.controller.ActivityController<ItemViewActivity>

    private fun open(): ItemViewActivity {
        screen = Robolectric.buildActivity(ItemViewActivity::class.java, Intent(context, ItemViewActivity::class.java).putExtra("item_id", "I-7")).setup()
        return screen.get()
    }

    @Test
    fun cancelledPaymentReloadsTheItem() {
        devServer.catalogue.addItem(item(available = 3))
        val activity = open()
        waitFor { activity.binding.itemsLeft.text.toString() == "3 left" }

        devServer.catalogue.addItem(item(available = 1))
        // Called directly, as a cancelled payment would call it. The change from "3 left" to "1
        // left" shows that the screen asks the server again instead of keeping the item it already
        // had.
        activity.onCancelRequested(null)
        waitFor { activity.binding.itemsLeft.text.toString() == "1 left" }
    }

    @Test
    fun shareSendsTheItemsLink() {
        devServer.catalogue.addItem(item(available = 3))
        val activity = open()
        waitFor { activity.binding.itemsLeft.text.toString() == "3 left" }
        activity.binding.ibShare.performClick()
        // The share click starts a chooser, and the actual send intent is inside it under
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only the end of the text is checked: the link has to end with the item's path and a
        // trailing slash.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/item/I-7/"))
    }

    @Test
    fun saleEndingSoonShowsTheCountdownBar() {
        // The purchase end is set 600 seconds from now, written as ISO-8601 by Instant.toString.
        devServer.catalogue.addItem(item(available = 2, purchaseEnd = Instant.now().plusSeconds(600).toString()))
        val activity = open()
        waitFor { activity.binding.fomoTimerText.text.isNotEmpty() }

        assertEquals(View.VISIBLE, activity.binding.bottomNavLayout.visibility)
        assertEquals(View.VISIBLE, activity.binding.fomoLayout.visibility)
        // The pattern needs a minute below ten. Since 600 seconds is exactly ten minutes, it
        // matches once any time has passed, for example 09:59.
        assertTrue(activity.binding.fomoTimerText.text.toString(), activity.binding.fomoTimerText.text.matches(Regex("Order within 0\\d:\\d\\d")))
    }

    @Test
    fun theHeaderCollapsesIntoAToolbarAsTheContentScrollsAndOpensAgain() {
        // The description is repeated 150 times, so the content is long enough for a scroll to
        // 1000 pixels to actually move it.
        devServer.catalogue.addItem(item(available = 3).let { it.copy(information = it.information.copy(description = "Fresh bread and buns. ".repeat(150))) })
        val activity = open()
        waitFor { activity.binding.itemsLeft.text.toString() == "3 left" }
        val header = activity.binding.motionLayout
        val storeName = activity.binding.tvStoreNameTop

        activity.binding.itemViewScrollView.scrollTo(0, 1000)
        // On each try the header is redrawn with testsupport's drawFrame before the store name's
        // colour is read. The dark colour marks the collapsed end.
        waitFor { header.drawFrame(); storeName.currentTextColor == 0xFF1A1A1A.toInt() }
        // When collapsed, the toolbar is fully opaque.
        assertEquals(1f, activity.binding.appBar.alpha)

        activity.binding.itemViewScrollView.scrollTo(0, 0)
        // Back at the top, the toolbar fades to alpha 0 and the store name turns white again.
        waitFor { header.drawFrame(); activity.binding.appBar.alpha == 0f }
        assertEquals(Color.WHITE, storeName.currentTextColor)
    }

    @Test
    fun aSoldOutItemShowsTheStoresNearbyAndTheirHeartMakesAFavourite() {
        // The saved location is the same as both stores' location, so both are at zero distance
        // and count as nearby.
        AppPreferences.saveLocation(55.68, 12.57)
        val here = StoreLocation(latLngInfo = LatLngInfo(55.68, 12.57))
        // With available = 0, the opened item I-7 is sold out.
        devServer.catalogue.addItem(item(available = 0).let { it.copy(store = it.store.copy(storeLocation = here)) })
        devServer.catalogue.addItem(
            Item(information = ItemInformation(itemId = "N-1"), store = StoreInformation(store_id = "S-8", storeNameAndBranch = "Bagel Bar", storeLocation = here), displayName = "Bagels", itemsAvailable = 4)
        )
        val activity = open()
        waitFor { activity.binding.nearByStoresView.visibility == View.VISIBLE }
        assertTrue(activity.binding.nearByStoresView.texts().any { "Bagel Bar" in it })
        // A sold-out item cannot be reserved, so the positive button stays disabled.
        assertTrue(!activity.binding.btnPositive.isEnabled)
        // Its bar shows at once, with the closed window's button, and the content leaves it room.
        assertEquals(View.VISIBLE, activity.binding.bottomNavLayout.visibility)
        // The scroll view's bottom margin has to equal the bar container's height, so the last
        // content is not hidden under the bar.
        waitFor { (activity.binding.itemViewScrollView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin == activity.binding.mainContainer.height }

        // single() fails unless the nearby stores view holds exactly one checkbox: the heart on
        // the Bagel Bar row.
        activity.binding.nearByStoresView.all().filterIsInstance<CheckBox>().single().performClick()
        // The favourite on the server is N-1, the nearby item, not the I-7 on screen.
        waitFor { devServer.catalogue.favoriteItems(userId).any { it.information.itemId == "N-1" } }
        // The sold-out item on screen is not reported as the one favourited.
        assertEquals(null, activity.viewModel.favoriteLiveData.value)

        // Its sold-out module's heart makes the store a favourite; both hearts show it, and then the module says what follows.
        val soldOut = activity.binding.soldOutView
        assertEquals(View.VISIBLE, soldOut.visibility)
        // Before the tap, the module shows the message that asks for a favourite.
        assertEquals(context.getString(com.app.tgtg.R.string.item_view_sold_out_favorite), soldOut.binding.message.text.toString())
        soldOut.binding.favoriteButton.performClick()
        waitFor { activity.viewModel.favoriteLiveData.value == true }
        // I-7 is now a favourite on the server as well, next to N-1 from the earlier tap.
        assertTrue(devServer.catalogue.favoriteItems(userId).any { it.information.itemId == "I-7" })
        assertTrue(activity.binding.favoriteButton.isChecked && soldOut.binding.favoriteButton.isChecked)
        // The message changes only after the favourite has gone through, so the test waits for it.
        waitFor { soldOut.binding.message.text.toString() == context.getString(com.app.tgtg.R.string.item_view_sold_out_favorited) }
        // Turned (a rotation), the bar is still there.
        val turned = screen.recreate().get()
        // The test waits instead of asserting at once, because the recreated screen sets up its
        // bar again.
        waitFor { turned.binding.bottomNavLayout.visibility == View.VISIBLE }
    }
}
