package pagination

/** Told when a paged list asks to be loaded again. */
interface RefreshCallback {
    fun onRefresh()
}
