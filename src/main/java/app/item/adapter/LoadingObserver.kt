package app.item.adapter

/** Frees the paging for the next page once a load ended, with or without a result. */
class LoadingObserver(private val fragment: FavouritesFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        if (loading == false) fragment.viewModel.isLoading = false
    }
}
