/*
 * Opens MainActivity on the Discover destination against the test server and checks the feed's
 * rows and where their clicks lead. placeTheUser empties the feed cache, saves a Copenhagen
 * location with a 5 km radius, and seeds one item inside and one outside it. Rows load
 * asynchronously, so tests wait with waitForRow, which walks the shown view tree through find.
 * Started activities are read back through Robolectric shadows, and some are built from those
 * intents to check the next screen.
 */
package app.discover2

import testsupport.texts
import org.robolectric.annotation.Config
import com.app.tgtg.activities.recommendation.RecommendationActivity
import android.widget.CompoundButton
import adapters.ItemListAdapter
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseListItem
import app.common.DiscoverNavigationDialog.ScreenType
import app.discover.BucketViewHolder
import app.discover.HowDoesItWorkCard
import app.discover.LocationCard
import app.item.adapter.FavouritesFragment
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.google.android.material.bottomnavigation.BottomNavigationView
import discover.DiscoverCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.discover.RatingCardView
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.Order
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest
import com.amplitude.api.Amplitude
import org.json.JSONObject

/** The Discover tab inside the main screen: the replacement's buckets around the saved location, and the feed's actions. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest : ServerTest() {

    /**
     * The id also names the store, so "near" becomes S-near and "Store near", the name the feed
     * test asserts.
     */
    private fun item(id: String, lat: Double, lng: Double) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeNameAndBranch = "Store $id",
            storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = 2
    )

    @Before
    fun placeTheUser() {
        // Clearing the cached feed and its fetch time makes the tab ask the server instead of
        // reusing a feed left over from an earlier test.
        DiscoverCache.feed = null
        DiscoverCache.lastFetchTime = 0L
        AppPreferences.saveLocation(55.6761, 12.5683) // Copenhagen, 5 km around it
        AppPreferences.setRadius(5.0)
        // About 0.45 km from the saved point (0.0039° north, 0.0017° east), well inside 5 km.
        devServer.catalogue.addItem(item("near", 55.68, 12.57))
        devServer.catalogue.addItem(item("far", 56.15, 10.20)) // Aarhus, outside the radius
    }

    private fun openDiscover(): MainActivity {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The Discover fragment is attached after setup() returns, so the test waits for it.
        waitFor { activity.supportFragmentManager.fragments.any { it is DiscoverFragment } }
        return activity
    }

    /**
     * The lambda both stores and tests the match, so the first shown V found is returned once it
     * appears.
     */
    private inline fun <reified V : View> MainActivity.waitForRow(): V {
        val list = findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        var found: V? = null
        waitFor { found = list.find(); found != null }
        return found!!
    }

    /**
     * The reified overload turns V into a Class for the recursive worker; an inline function
     * cannot call itself.
     */
    private inline fun <reified V : View> View.find(): V? = find(V::class.java)

    @Suppress("UNCHECKED_CAST")
    private fun <V : View> View.find(type: Class<V>): V? = when {
        type.isInstance(this) && isShown -> this as V
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun feedShowsTheNearbyBucketWithItsCardsAndReportsThemSeen() {
        // Collection consent is switched on and the recorded analytics events emptied before the
        // screen opens, so only this screen's events are counted.
        AppPreferences.usersettings.edit().putBoolean("allowBasicDataCollection", true).commit()
        val sent = Amplitude.getInstance().events.apply { clear() }
        val row = openDiscover().waitForRow<BucketViewHolder>()
        // The bucket row can appear before its inner cards bind.
        waitFor { row.findViewById<RecyclerView>(R.id.bucketItems).childCount > 0 }
        assertEquals("Nearby", row.findViewById<TextView>(R.id.bucketTitle).text.toString())
        val list = row.findViewById<RecyclerView>(R.id.bucketItems)
        val stores = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.cardStoreName).text.toString() }
        // "far" is missing because it lies outside the radius.
        assertEquals(listOf("Store near"), stores)

        // The card seen is reported once, with its bucket's filler type and its place in the feed.
        waitFor { sent.any { it[0] == "Action_Item_Viewed" } }
        // Each recorded event holds its name at index 0 and its JSON properties at index 1.
        val seen = sent.filter { it[0] == "Action_Item_Viewed" }.map { it[1] as JSONObject }
        assertEquals(listOf("near"), seen.map { it.getString("ItemId") })
        assertEquals("NearBy", seen.single().getString("TrackingId"))
        // The reported position is the row's adapter position in the outer feed.
        assertEquals((row.parent as RecyclerView).getChildAdapterPosition(row), seen.single().getInt("BucketPosition"))
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun theFeedAsksForRecommendationsAndOnceTheyAreSavedRecommendsWithATooltip() {
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)
        // The controller is kept so the activity can be paused and resumed later.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = main.get()
        activity.waitForRow<app.discover.RecommendationPreferencesView>().binding.btnEdit.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(656, asked.requestCode)

        // The recommendation screen as the card opened it: recommendations on, saved.
        val screen = Robolectric.buildActivity(RecommendationActivity::class.java, asked.intent).setup().get()
        screen.findViewById<CompoundButton>(R.id.recommendationSwitch).isChecked = true
        screen.findViewById<View>(R.id.btnPositive).performClick()
        waitFor { screen.isFinishing }
        // Hands the recommendation screen's result code and intent back to the main activity, as
        // if it had returned to it.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        main.pause().resume()

        val list = activity.findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        waitFor { list.find<BucketViewHolder>()?.findViewById<TextView>(R.id.bucketTitle)?.text?.toString() == "Recommended for you" }
        // The tooltip is a popup window: it must be showing and contain the tooltip string.
        waitFor { shadowOf(context).latestPopupWindow?.let { it.isShowing && it.contentView.texts().contains(context.getString(R.string.discover_preferences_tooltip)) } == true }
    }

    @Test
    fun aCollectedOrderIsAskedForItsRatingUntilTheCardIsClosed() {
        // A REDEEMED order held by the server for this user makes the feed show a rating card.
        devServer.addOrder(userId, Order(orderId = "R-3", state = OrderState.REDEEMED, storeName = "Corner Bakery", salesTaxes = arrayListOf()))
        val card = openDiscover().waitForRow<RatingCardView>()
        assertEquals("Corner Bakery", card.binding.storeName.text.toString())

        card.binding.closeBtn.performClick()
        val again = openDiscover()
        // Waiting for a bucket row first makes sure the feed has loaded, so the missing card below
        // is a real result and not an empty list.
        again.waitForRow<BucketViewHolder>()
        assertEquals(null, again.findViewById<RecyclerView>(R.id.bucketListRecyclerView).find<RatingCardView>())
    }

    @Test
    fun itemCardOpensTheItem() {
        val activity = openDiscover()
        val list = activity.waitForRow<BucketViewHolder>().findViewById<RecyclerView>(R.id.bucketItems)
        waitFor { list.childCount > 0 }
        // The first card is "near", the only item in range.
        list.getChildAt(0).performClick()
        val intent = activity.started()
        assertEquals(ItemViewActivity::class.java.name, intent.component!!.className)
        assertEquals("near", intent.getStringExtra("item_id"))
    }

    @Test
    fun seeAllOpensTheBucketScreen() {
        val activity = openDiscover()
        activity.waitForRow<BucketViewHolder>().findViewById<View>(R.id.seeAll).performClick()
        val intent = activity.started()
        assertEquals(BrowseBucketActivity::class.java.name, intent.component!!.className)

        // The bucket screen, opened from that intent, lists the bucket's items.
        val screen = Robolectric.buildActivity(BrowseBucketActivity::class.java, intent).setup().get()
        // Rows that are not BrowseListItem are dropped by the safe cast, leaving only item ids.
        val adapter = screen.findViewById<RecyclerView>(R.id.rvView).adapter as ItemListAdapter<*>
        val itemIds = (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId }
        assertEquals(listOf("near"), itemIds)
    }

    @Test
    fun howItWorksCardOpensTheExplanation() {
        // An ACTION bucket shown as HOW_IT_WORKS renders as the explanation card.
        devServer.catalogue.addBucket(DiscoverBucket(displayType = "HOW_IT_WORKS", bucketType = "ACTION", title = "How it works"))
        val activity = openDiscover()
        activity.waitForRow<HowDoesItWorkCard>().performClick()
        assertEquals(HowDoesItWorkActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun dismissedHowItWorksCardStaysDismissed() {
        devServer.catalogue.addBucket(DiscoverBucket(displayType = "HOW_IT_WORKS", bucketType = "ACTION", title = "How it works"))
        DiscoverCache.userId = userId // as after an earlier visit: a fresh feed is now taken from the cache
        val activity = openDiscover()
        activity.waitForRow<HowDoesItWorkCard>().findViewById<View>(R.id.closeBtn).performClick()
        // The dismissal is stored per user, under the user id followed by the flag name.
        assertTrue(AppPreferences.usersettings.getBoolean(userId + "howDoesItworkCardDismissed", false))

        // Back on the tab the feed comes again (from the cache while it is fresh) without the card.
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // Leaving for Favourites and coming back makes the Discover tab build its feed again.
        bar.selectedItemId = R.id.item_favourites
        waitFor { activity.supportFragmentManager.fragments.any { it is FavouritesFragment } }
        bar.selectedItemId = R.id.item_discover
        // Waits until the Discover fragment, expected first in the fragment list, has a view
        // state.
        waitFor { (activity.supportFragmentManager.fragments.firstOrNull() as? DiscoverFragment)?.viewModel?.viewState?.value != null }
        val list = activity.findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        // A bucket row proves the feed is back before the card's absence is checked.
        waitFor { list.find<BucketViewHolder>() != null }
        assertEquals(null, list.find<HowDoesItWorkCard>())
    }

    @Test
    fun changeLocationOpensThePicker() {
        val activity = openDiscover()
        // The location row's picker control starts the location picker.
        activity.waitForRow<LocationCard>().findViewById<View>(R.id.discoverLocationPicker).performClick()
        assertEquals(LocationPickerActivity::class.java.name, activity.started().component!!.className)
    }
}
