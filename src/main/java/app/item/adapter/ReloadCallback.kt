/*
 * Forwards paging list-change notifications to the fragment's visible-item tracking.
 */
package app.item.adapter

import app.paging.ReloadListener

class ReloadCallback(private val favoritesFragment: FavouritesFragment) : ReloadListener {
  override fun onItemsChanged() {
    favoritesFragment.trackVisibleItems()
  }
}
