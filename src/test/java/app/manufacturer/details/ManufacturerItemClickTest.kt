/*
 * Seeds one manufacturer item and opens MainActivity on the MANUFACTURER destination. It waits for
 * the tab and its first bound card, then clicks that card. The started intent is read from the
 * shadow activity: its target class, the item id and the fillerType marking the manufacturer tab.
 */
package app.manufacturer.details

import android.content.Context
import android.content.Intent
import app.common.DiscoverNavigationDialog.ScreenType
import com.app.tgtg.activities.main.MainActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** On the main screen, a card of the manufacturer tab's list opens its item on the manufacturer item screen, marked as opened from the manufacturer tab. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerItemClickTest : ServerTest() {

    @Test
    fun cardClickOpensTheItem() {
        // usersettings is pointed at the "TGTGp.PREF" preferences before the activity is built.
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "jam"), store = StoreInformation(store_id = "M-1", isManufacturer = true)))
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.MANUFACTURER)
        val host = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { host.navigator.getCurrentFragment() is ManufacturerFragment }
        val tab = host.navigator.getCurrentFragment() as ManufacturerFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.contentView)
        // A holder for position 0 exists only once the list has loaded and bound the server's
        // item.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }

        // The click goes to the itemCard view inside the row, not to the row view itself.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.itemCard).performClick()

        val opened = shadowOf(host).nextStartedActivity
        // The target is compared by class name as a string.
        assertEquals("com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity", opened.component!!.className)
        assertEquals("jam", opened.getStringExtra("item_id"))
        assertEquals("MANUFACTURER", opened.getStringExtra("fillerType"))
    }
}
