package browse

import adapteritems.ListItem
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseListItem
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.model.remote.item.response.Item
import preferences.AppPreferences

/**
 * After a favourite was toggled on the bucket screen: the screen's result tells the main screen
 * which item changed, and the discover feed is fetched again.
 */
class BrowseItemClickListener(private val activity: BrowseBucketActivity) : (Item) -> Unit {
    override fun invoke(item: Item) {
        activity.runOnUiThread {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("favorite_changed", true)
                    .putExtra("itemId", item.information.itemId)
                    .putExtra("favorite", item.favorite)
            )
        }
        AppPreferences.setFavoritesChanged(true)
    }
}

/** A tap on an item row of the bucket screen opens that item. */
class FoodCategory(private val activity: BrowseBucketActivity) : (View, ListItem<*, *>, Int) -> Unit {
    override fun invoke(view: View, row: ListItem<*, *>, position: Int) {
        val item = (row as? BrowseListItem)?.item ?: return
        ItemViewActivity.showItem(activity, item)
    }
}

/** Counts the rows the user scrolls past on the bucket screen, for its item impressions. */
class BucketScrollListener(private val activity: BrowseBucketActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) activity.trackVisibleItems()
    }
}
