package app.item.adapter

/** Shows the list again once a load brought favourites (false: not empty). */
class ViewStateObserver(private val fragment: FavouritesFragment) : (Boolean?) -> Unit {
    override fun invoke(isEmpty: Boolean?) {
        if (isEmpty == false) fragment.showList()
    }
}
