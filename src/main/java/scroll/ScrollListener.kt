package scroll

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * The horizontal scroll listener of a bucket row of [adapter]'s feed (app.discover.DiscoverAdapter): when the row's list comes to
 * rest it remembers the list's position under the row's bucket, so a recycled row shows the bucket
 * where the user left it. [kind] tells the feed row kind (6 = bucket row).
 */
class ScrollListener(val kind: Int, val adapter: RecyclerView.Adapter<*>) : RecyclerView.OnScrollListener() {

    /** The bucket the row currently shows (its title and display type). */
    var bucketKey: String? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val key = bucketKey ?: return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.layoutManager?.onSaveInstanceState()?.let { positions[key] = it }
        }
    }

    /** The saved position of the bucket [key], if it was scrolled. */
    fun savedPosition(key: String): Parcelable? = positions[key]

    private companion object {
        val positions = mutableMapOf<String, Parcelable>()
    }
}
