/*
 * Puts a store with one item on the test server, registers a hidden store code for it and sends
 * that code through the API. It then checks that the hidden stores list shows a row whose click
 * starts the store screen. That screen is built from the started intent and must show the server's
 * store name, address and pickup information.
 */
package com.app.tgtg.activities.storeview

import app.remote.api.ApiClientHolder
import app.solbenia.HiddenStoreItemView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** A tapped row of the hidden stores opens the store screen, which shows the store the server holds. */
@RunWith(RobolectricTestRunner::class)
class StoreViewActivityTest : ServerTest() {

    @Test
    fun aHiddenStoreOpensItsStoreScreen() {
        devServer.catalogue.addItem(Item(
            information = ItemInformation(itemId = "bread"),
            store = StoreInformation(store_id = "S-7", storeNameAndBranch = "Bakery - Harbour",
                storeLocation = StoreLocation(information = "Pick up at the back door",
                    address = Address(streetAddress = "Quay 1", city = "Copenhagen")))
        ))
        devServer.accountDesk.addHiddenStoreCode("BAKERY-7", "S-7", "Bakery")
        // blockingGet waits for the request, so the code is applied at the server before the
        // hidden stores screen loads.
        ApiClientHolder.getInstance().api.velraTix(UnlockHiddenStoreRequest("BAKERY-7", userId)).blockingGet()

        val hidden = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get()
        val list = hidden.binding.storeList
        // Rows are picked out by type from the list's children, and the result is null until the
        // list has loaded.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<HiddenStoreItemView>().firstOrNull()
        waitFor { row() != null }
        row()!!.performClick()

        val intent = shadowOf(hidden).nextStartedActivity
        assertEquals(StoreViewActivity::class.java.name, intent.component!!.className)
        val store = Robolectric.buildActivity(StoreViewActivity::class.java, intent).setup().get()
        waitFor { store.binding.tvStoreName.text.toString() == "Bakery - Harbour" }
        // The address line joins the street and the city with a comma and a space.
        assertEquals("Quay 1, Copenhagen", store.binding.tvAddress.text.toString())
        assertEquals("Pick up at the back door", store.binding.tvInformation.text.toString())
    }
}
