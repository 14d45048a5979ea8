package com.app.tgtg.listeners

/** The main screen, told whether any of the user's favourites are for sale right now. */
interface FavoritesForSaleListener {
    fun setFavoritesForSale(forSale: Boolean)
}
