/*
 * Lays out the browse list vertically. After a layout pass that shows at least one item, it asks
 * BrowseListFragment to send impressions once for each time the fragment's pendingImpressions flag
 * was raised.
 */
package com.app.tgtg.activities.main.fragments.browse.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.list.BrowseListFragment

class BrowseListLayoutManager(private val browseList: BrowseListFragment) : LinearLayoutManager(browseList.requireContext()) {

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (browseList.pendingImpressions) {
            if ((findLastVisibleItemPosition() >= 0) && (findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1 > 0)) {
                // Clearing the flag before sending stops later layout passes from reporting the
                // same impressions again.
                browseList.pendingImpressions = false
                browseList.sendImpressions()
            }
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // Children without their own params span the full list width and wrap their content
        // height.
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
}
