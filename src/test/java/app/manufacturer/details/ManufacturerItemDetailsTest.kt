/*
 * Seeds one parcel item on devServer and opens ManufacturerItemDetailsActivity with its item_id.
 * It waits until the item's name is shown before checking the store name and description through
 * the view binding. Tapping the action button must then add the checkout sheet under the CHECKOUT
 * tag, carrying the item and its fillerType.
 */
package app.manufacturer.details

import android.content.Intent
import app.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.payment.Price
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** The manufacturer item screen shows a parcel item from the server, and its buy button opens the checkout sheet. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerItemDetailsTest : ServerTest() {

    @Test
    fun showsTheItemAndBuyOpensTheCheckoutSheet() {
        // The server's item gives the name, store and description the screen is expected to show.
        devServer.catalogue.addItem(
            Item(
                information = ItemInformation(itemId = "P-1", displayPrice = Price("EUR", 1200, 2), description = "Six jars"),
                store = StoreInformation(store_id = "M-1", storeNameAndBranch = "Jam Works", isManufacturer = true),
                displayName = "Jam parcel",
                itemsAvailable = 5
            )
        )
        val intent = Intent(context, ManufacturerItemDetailsActivity::class.java).putExtra("item_id", "P-1")
        val activity = Robolectric.buildActivity(ManufacturerItemDetailsActivity::class.java, intent).setup().get()
        // The item is loaded from devServer, so the title is awaited before the other fields are
        // read.
        waitFor { activity.binding.itemNameTopTvMnu.text.toString() == "Jam parcel" }
        assertEquals("Jam Works", activity.binding.storeNameMnu.text.toString())
        assertEquals("Six jars", activity.binding.descriptionMnu.text.toString())

        activity.binding.actionButton.performClick()
        // The sheet may be added after the click returns, so its tag is awaited.
        waitFor { activity.supportFragmentManager.findFragmentByTag("CHECKOUT") is EmbeddedCheckoutFragment }
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // The sheet's arguments carry the parcelable item under "item", and this screen passes
        // fillerType "MANUFACTURER".
        assertEquals("P-1", sheet.requireArguments().getParcelable<Item>("item")!!.information.itemId)
        assertEquals("MANUFACTURER", sheet.requireArguments().getString("fillerType"))
    }
}
