package com.app.tgtg.activities.tabdiscover.browsebuckets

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

/** "See all" on a bucket row: the bucket screen lists the bucket handed over through DiscoverBucketHolder. */
@RunWith(RobolectricTestRunner::class)
class BrowseBucketActivityTest {

    @Test
    fun bucketScreenListsTheBucketsItems() {
        val bucket = DiscoverBucket(
            displayType = "NEARBY", bucketType = "ITEM", bucketTitle = "Nearby",
            items = listOf("a", "b").map { Item(information = ItemInformation(itemId = it), itemsAvailable = 1) }
        )
        DiscoverBucketHolder.bucketType = bucket.displayType
        DiscoverBucketHolder.bucket = bucket
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowseBucketActivity::class.java)
            .putExtra("DISPLAY_TYPE", "NEARBY").putExtra("TITLE", "Nearby")

        Robolectric.buildActivity(BrowseBucketActivity::class.java, intent).setup().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.rvView)
            val adapter = list.adapter as ItemListAdapter<*>
            val itemIds = (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId }
            assertEquals(listOf("a", "b"), itemIds)

            // A row opens its item; a favourite made there shows on the row.
            val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId == "a" }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            val toItem = org.robolectric.Shadows.shadowOf(controller.get()).nextStartedActivityForResult
            org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(toItem.intent, android.app.Activity.RESULT_OK,
                Intent().putExtra("favorite_changed", true).putExtra("itemId", "a").putExtra("favorite", true))
            assertEquals(true, (adapter.getItem(position) as BrowseListItem).item!!.favorite)
        }
    }
}
