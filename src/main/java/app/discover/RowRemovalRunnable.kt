package app.discover

/**
 * Takes a feed row that removed itself (a dismissed card, an emptied carousel) out of [adapter].
 * [kind] tells which row kind asked (1 carousel or rating card, 2 no-recommendation card,
 * 4 preferences card).
 */
class RowRemovalRunnable(private val adapter: DiscoverAdapter, val kind: Int, private val row: DiscoverRowView) : Runnable {
    override fun run() {
        val holder = (row.parent as? androidx.recyclerview.widget.RecyclerView)?.findContainingViewHolder(row) ?: return
        val position = holder.bindingAdapterPosition
        if (position < 0 || position >= adapter.items.size) return
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        // The cached feed still holds the row: the next feed is fetched (and built without it).
        discover.DiscoverCache.lastFetchTime = 0L
    }
}
