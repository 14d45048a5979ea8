package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled to within [threshold] rows of its end, unless
 * a page is loading; [refreshCallback] is the screen's way to load the list again.
 */
abstract class EndlessScrollListener(
    private val threshold: Int,
    private val layoutManager: LinearLayoutManager,
    val refreshCallback: RefreshCallback
) : RecyclerView.OnScrollListener() {

    abstract fun isLoading(): Boolean

    abstract fun isLoadingMore(): Boolean

    abstract fun loadNextPage()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0 || isLoading() || isLoadingMore()) return
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - threshold) {
            loadNextPage()
        }
    }
}
