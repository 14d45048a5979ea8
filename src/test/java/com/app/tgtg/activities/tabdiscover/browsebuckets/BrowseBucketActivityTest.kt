/*
 * Exercises BrowseBucketActivity along three entry paths. The first is a bucket handed over in
 * DiscoverBucketHolder before launch. The second is a filler type in the intent, fetched from a
 * server that has already been closed. The third is a Recommendations link routed through
 * DeepLinkActivity and SplashActivity. The started helper polls until an activity records a
 * started intent, which lets each hop of the link chain be built as the next activity. Item rows
 * are read from the RecyclerView's ItemListAdapter, and results go back in through Robolectric's
 * shadow activity.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.deeplink.DeepLinkActivity
import app.discover.NoRecommendationView
import android.view.View
import preferences.AppPreferences
import testsupport.ServerTest
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseListItem
import adapters.ItemListAdapter
import cache.DiscoverBucketHolder
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The bucket screen: the bucket "see all" hands over through DiscoverBucketHolder, and a bucket a link names by its
 * filler type, fetched from the server.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseBucketActivityTest : ServerTest() {

    @Test
    fun bucketScreenListsTheBucketsItems() {
        val bucket = DiscoverBucket(
            displayType = "NEARBY", bucketType = "ITEM", bucketTitle = "Nearby",
            items = listOf("a", "b").map { Item(information = ItemInformation(itemId = it), itemsAvailable = 1) }
        )
        // Both holder fields are filled before buildActivity, because setup runs the activity's
        // creation at once and the rows are asserted right after it.
        DiscoverBucketHolder.bucketType = bucket.displayType
        DiscoverBucketHolder.bucket = bucket
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowseBucketActivity::class.java)
            .putExtra("DISPLAY_TYPE", "NEARBY").putExtra("TITLE", "Nearby")

        Robolectric.buildActivity(BrowseBucketActivity::class.java, intent).setup().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.rvView)
            val adapter = list.adapter as ItemListAdapter<*>
            // mapNotNull drops rows that are not BrowseListItem or carry no item id, so the
            // comparison sees only item rows, in adapter order.
            val itemIds = (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId }
            assertEquals(listOf("a", "b"), itemIds)

            // A row opens its item; a favourite made there shows on the row.
            val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId == "a" }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            val toItem = org.robolectric.Shadows.shadowOf(controller.get()).nextStartedActivityForResult
            // The result is delivered against the intent the click started, so it answers that
            // pending request; its extras mark item "a" as now a favourite.
            org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(toItem.intent, android.app.Activity.RESULT_OK,
                Intent().putExtra("favorite_changed", true).putExtra("itemId", "a").putExtra("favorite", true))
            assertEquals(true, (adapter.getItem(position) as BrowseListItem).item!!.favorite)
        }
    }

    @Test
    fun aBucketThatCantBeLoadedTakesItsSpinnerDown() {
        // The server is closed before the activity starts, so the filler bucket fetch cannot
        // succeed, and that failure is what should drive error to true.
        devServer.close()
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowseBucketActivity::class.java).putExtra("FILLER_TYPE", "Favorites")
        val screen = Robolectric.buildActivity(BrowseBucketActivity::class.java, intent).setup().get()
        // ViewModelProvider scoped to the same activity returns the instance the screen already
        // holds, so the test watches the screen's own error state.
        val model = androidx.lifecycle.ViewModelProvider(screen)[BrowseBucketViewModel::class.java]
        waitFor { model.error.value == true }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.loadingView).visibility)
    }

    private fun started(activity: android.app.Activity): Intent {
        var next: Intent? = null
        // Polls because a routing activity may start its next screen only after asynchronous work.
        // The lambda stores each poll's result in next, so the intent returned is the first one
        // seen.
        waitFor { next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theRecommendationsLinkWithNothingToRecommendOffersToSetThePreferences() {
        AppPreferences.saveLocation(55.6761, 12.5683)
        // A saved location, plus legacy preferences marked as saved, set up the state in which the
        // splash screen is expected to route on to the bucket screen, as the assertion below
        // checks.
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://share.app.example/discover/bucket/Recommendations"))
        val toSplash = started(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())
        val toBucket = started(Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get())
        assertEquals(BrowseBucketActivity::class.java.name, toBucket.component!!.className)

        val screen = Robolectric.buildActivity(BrowseBucketActivity::class.java, toBucket).setup().get()
        val card = screen.findViewById<NoRecommendationView>(R.id.recommendationEmptyCard)
        waitFor { card.visibility == View.VISIBLE }
        card.binding.btnEditRecommendation.performClick()
        val asked = org.robolectric.Shadows.shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecommendationActivity::class.java.name, asked.intent.component!!.className)
        // The request code is compared as a literal, so this fails if the screen starts the
        // recommendation editor with any other code.
        assertEquals(656, asked.requestCode)
    }
}
