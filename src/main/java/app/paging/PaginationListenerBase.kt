package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled to within [pageLimit] rows of its end, unless
 * a page is loading or the end is reached; tells [reloadListener] after every scroll.
 */
abstract class PaginationListenerBase(
    private val pageLimit: Int,
    private val layoutManager: LinearLayoutManager,
    private val reloadListener: ReloadListener
) : RecyclerView.OnScrollListener() {

    abstract fun isEndReached(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun loadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        reloadListener.onItemsChanged()
        if (dy <= 0 || isLoading() || isEndReached()) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible >= layoutManager.itemCount - pageLimit) {
            loadMore()
        }
    }
}
