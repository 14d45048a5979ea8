/*
 * Notifies the bucket view holder when its row is scrolled sideways.
 */
package app.discover

import androidx.recyclerview.widget.RecyclerView

class RatingScrollListener(
    private val bucketView: BucketViewHolder
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Moves of 10 px or less in either direction are ignored, and so is vertical scrolling; dx
        // = 11 triggers the call.
        if (dx > 10 || dx < -10) {
            bucketView.onHorizontalScroll()
        }
    }
}
