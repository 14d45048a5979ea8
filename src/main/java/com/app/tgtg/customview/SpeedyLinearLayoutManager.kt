package com.app.tgtg.customview

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scrolls run faster than the default (10 ms per inch
 * instead of 25), so a carousel moves to its next page quickly. The context it would take is not
 * used by LinearLayoutManager, so it takes none.
 */
class SpeedyLinearLayoutManager : LinearLayoutManager(null) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private companion object {
        const val MILLISECONDS_PER_INCH = 10f
    }
}
