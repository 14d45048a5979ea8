/*
 * Shows a page-snapping carousel of bucket items with a row of indicator dots and optional timed
 * paging. setDiscoverRow loads a CarouselItem's items into the adapter and draws the dots.
 * Scroll-state changes and the adapter's page-change callback redraw the dots, and each redraw
 * with auto-scroll on queues a NextPageRunnable three seconds out. A qualifying fling clears the
 * shared autoScrollEnabled flag, and an emptied adapter cancels the queued page post and runs the
 * owner's removal runnable.
 */
package app.discover

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import utils.ViewUtils.dp
import com.app.tgtg.R
import com.app.tgtg.customview.SpeedyLinearLayoutManager
import adapters.CarouselAdapter
import databinding.DiscoverCarouselBinding
import rows.BucketItem
import rows.CarouselItem
import kotlin.math.abs

class DiscoverCarousel(context: Context) : DiscoverRowView(context) {
    val binding: DiscoverCarouselBinding = DiscoverCarouselBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var discoverRow: BucketItem
    private var selfRemovalRunnable: Runnable? = null
    private var rows = ArrayList<BucketItem>()

    private val layoutManager: SpeedyLinearLayoutManager
    val adapter: CarouselAdapter
    val gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    val touchListener: View.OnTouchListener = CarouselTouchListener(this)

    /**
     * Uses 24dp per side with two or more items and 8dp otherwise; onLayoutReady reapplies it
     * after every page change.
     */
    private fun setCarouselPadding(hasMultipleRows: Boolean) {
        if (hasMultipleRows)
            binding.carousel.setPadding(dp(24),0, dp(24), 0)
        else
            binding.carousel.setPadding(dp(8),0, dp(8), 0)
    }

    /**
     * Holds every page-advance post, so removeCallbacksAndMessages(null) on it cancels any queued
     * NextPageRunnable.
     */
    private val nextPageHandler: Handler by lazy { Handler() }

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = SpeedyLinearLayoutManager()
        layoutManager.setOrientation(0)
        // Snapping settles each fling on a single item, so the first visible position matches the
        // current page the dots show.
        PagerSnapHelper().attachToRecyclerView(binding.carousel)
        adapter = CarouselAdapter()
        binding.carousel.layoutManager = layoutManager
        binding.carousel.adapter = adapter
        binding.carousel.setOnTouchListener(touchListener)
        binding.carousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // findFirstVisibleItemPosition returns -1 before layout or with no children; that
                // case is skipped, and single-item carousels get no dots.
                if (adapter.items.size > 1 && layoutManager.findFirstVisibleItemPosition() >= 0) {
                    updateDots(layoutManager.findFirstVisibleItemPosition())

                }
            }
        })
        gestureDetector = GestureDetector(context, CarouselFlingListener())
    }

    /**
     * Rebuilds the indicator on every call: it removes all dots, then adds one 7dp dot with 9dp
     * side margins per item, filled only at currentPosition. With 3 items at position 1 the row
     * reads empty, filled, empty. A negative position or fewer than two items leaves the row empty
     * and queues nothing.
     */
    fun updateDots(currentPosition: Int) {
        val dots = ArrayList<TextView>()
        binding.dots.removeAllViews()

        if (currentPosition >= 0 && adapter.items.size > 1) {
            (0 until adapter.items.size).forEach { index ->
                val dot = TextView(context)
                val businessViewParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                businessViewParams.setMargins(dp(9), 0, dp(9), 0)
                businessViewParams.height = dp(7)
                businessViewParams.width = dp(7)
                dot.layoutParams = businessViewParams
                dot.background = if (index == currentPosition)
                    context.getDrawable(R.drawable.discover_carousel_filled_dot_background)
                else
                    context.getDrawable(R.drawable.discover_carousel_empty_dot_background)
                binding.dots.addView(dot)

                // Runs once per dot, but each pass clears the handler first, so one
                // NextPageRunnable stays queued, due 3000ms after the latest call.
                if (autoScrollEnabled) {
                    val nextPageRunnable = NextPageRunnable(currentPosition, this)
                    nextPageHandler.removeCallbacksAndMessages(null)
                    nextPageHandler.postDelayed(nextPageRunnable, 3000)
                }
            }
        }
    }

    /**
     * discoverRow is lateinit and is set only for a CarouselItem, so a call before that throws
     * UninitializedPropertyAccessException.
     */
    fun getBucket(): BucketItem {
        return discoverRow
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow is CarouselItem) {
            this.discoverRow = discoverRow
            rows = ArrayList()
            rows.addAll(discoverRow.items)
            setCarouselPadding(rows.size > 1)
            adapter.items.clear()
            adapter.items.addAll(rows)
            adapter.notifyDataSetChanged()
            adapter.onPageChanged = { autoScroll(this) }
            updateDots(0)
        }
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    // Turns off auto-scrolling once the user flings the carousel.
    class CarouselFlingListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * In pixels and pixels per second. The distance is the horizontal travel between the start
         * and end events.
         */
        private val minDistance = 300
        private val minVelocity = 300

        override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // The flag lives in the companion, so one qualifying fling stops timed paging for
            // every carousel, and nothing here sets it back to true.
            if (autoScrollEnabled)
                try {
                    // Both limits must be exceeded: a 400px swipe at 500px/s disables auto-scroll,
                    // while a 250px swipe never does, whatever its speed.
                    if (abs(event2.x - event1.x) > this.minDistance && abs(velocityX) > minVelocity)
                        autoScrollEnabled = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            return false
        }
    }


    companion object {
        var autoScrollEnabled = true

        /**
         * Re-reads the first visible position once layout has run, so the dots follow the page
         * that actually settled.
         */
        private fun onLayoutReady(discoverCarousel: DiscoverCarousel) {
            val firstVisibleItemPosition = discoverCarousel.layoutManager.findFirstVisibleItemPosition()
            discoverCarousel.updateDots(firstVisibleItemPosition)
            discoverCarousel.setCarouselPadding(discoverCarousel.adapter.items.size > 1)
        }

        // Removes the carousel once it has no items left, otherwise refreshes dots and padding.
        private fun autoScroll(view: DiscoverCarousel) {
            // The refresh is posted 100ms later so the RecyclerView has laid out the changed list
            // before its first visible position is read.
            when {
                view.adapter.items.isEmpty() -> {
                    view.nextPageHandler.removeCallbacksAndMessages(null)
                    view.selfRemovalRunnable?.run()
                }
                else -> Handler().postDelayed({ onLayoutReady(view) }, 100)
            }
        }

    }
}
