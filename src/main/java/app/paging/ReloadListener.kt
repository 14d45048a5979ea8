package app.paging

/** Told when the rows of a paged list changed. */
interface ReloadListener {
    fun onItemsChanged()
}
