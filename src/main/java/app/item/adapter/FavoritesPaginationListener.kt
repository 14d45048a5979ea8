/*
 * Pages the favourites list as the user scrolls. The base class reads end-reached and loading
 * state from the fragment's shared view model. loadMore posts to the main thread, advances
 * currentPage and asks the fragment to load the page number it held before.
 */
package app.item.adapter

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging.PaginationListenerBase

class FavoritesPaginationListener(
  private val favoritesFragment: FavouritesFragment,
  pageLimit: Int,
  layoutManager: RecyclerView.LayoutManager,
  reloadListener: ReloadCallback
) : PaginationListenerBase(
  pageLimit,
  layoutManager as LinearLayoutManager,
  reloadListener
) {

  override fun isEndReached(): Boolean = favoritesFragment.viewModel.endReached

  override fun isLoading() = favoritesFragment.viewModel.isLoading

  override fun loadMore() {
    if (!favoritesFragment.viewModel.isLoading) {
      Handler(Looper.getMainLooper()).post {
        favoritesFragment.viewModel.apply {
          // Checked again after posting: an earlier post may already have run loadPage, which sets
          // isLoading.
          if (isLoading) return@apply
          val requestedPage = currentPage
          if (requestedPage > maxPage) endReached = true
          currentPage = requestedPage + 1
          favoritesFragment.loadPage(requestedPage)
        }
      }
    }
  }
}
