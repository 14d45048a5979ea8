/*
 * Applies one loaded page of items to the manufacturer list. It stops the refresh spinner and
 * clears both the status line and the adapter. It marks paging as ended when the page is short or
 * the last page is reached. It then shows the items, or a single empty row when the first page
 * comes back empty. A sold-out analytics event is logged for that empty first page, or when every
 * item in the page is sold out, checkSoldOut is still on and paging has ended.
 */
package app.manufacturer.details

import adapter.ListEntry
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.view.View
import com.app.tgtg.model.remote.item.response.Item

class ItemListLoadedHandler(val fragment: ManufacturerFragment) : Function1<List<ListEntry<Item>>, Unit> {

    override fun invoke(list: List<ListEntry<Item>>) {
        fragment.binding.swipeRefresh.isRefreshing = false
        // A page that came in takes down the error line of one that failed before.
        fragment.binding.statusText.text = null
        fragment.adapter.clear()

        // Example: with pageSize 20, a page of 12 entries is short, so paging ends and the adapter
        // may show its extra content under the last row.
        if (list.size < fragment.viewModel.pageSize ||
            fragment.viewModel.page >= fragment.viewModel.lastPage
        ) {
            fragment.viewModel.reachedEnd = true
            fragment.adapter.showAdditionalContent = true
        }

        when {
            list.isNotEmpty() -> {
                fragment.adapter.setItems(list)
                fragment.binding.contentView.visibility = View.VISIBLE
                fragment.binding.statusText.visibility = View.VISIBLE
                fragment.binding.loadingIndicator.visibility = View.GONE

                var allSoldOut = false
                // checkSoldOut turns off at the first page that holds an available item, so later
                // pages can no longer trigger the event.
                if (fragment.checkSoldOut) {
                    if (list.all { it.value?.itemsAvailable!! <= 0 }) {
                        allSoldOut = true
                    } else {
                        fragment.checkSoldOut = false
                    }
                }

                if (allSoldOut && fragment.viewModel.reachedEnd) {
                    EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_SOLDOUT_DELIVERY)
                }
            }
            fragment.viewModel.page == fragment.viewModel.firstPage + 1 -> {
                // Single entry without an item, bound by the adapter as the empty row.
                val emptyList = listOf(ListEntry<Item>())
                fragment.adapter.setItems(emptyList)
                fragment.binding.contentView.visibility = View.VISIBLE
                fragment.binding.statusText.visibility = View.VISIBLE
                fragment.binding.loadingIndicator.visibility = View.GONE
                EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_SOLDOUT_DELIVERY)
            }
        }
    }
}
