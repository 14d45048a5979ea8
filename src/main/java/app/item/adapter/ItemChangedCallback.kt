package app.item.adapter

import com.app.tgtg.model.remote.item.response.Item

/** The list screen behind item cards: a card was tapped, or its heart taken off. */
interface ItemChangedCallback {
    fun onItemClick(item: Item)

    fun onFavoriteRemoved(item: Item)
}
