package callbacks

/** The main screen as the tab fragments' host: told when a tab's content is hidden (whether favourites are for sale comes through FavoritesForSaleListener). */
interface FoodCategory {
    fun onHidden()
}
