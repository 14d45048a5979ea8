package recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list of item rows that can end with a loading row while the next page is fetched. Subclasses
 * build the views of [ITEM_VIEW_TYPE] and of the loading type 0.
 */
abstract class ItemAdapterBase<T>(
    private val callback: Any,
    val entries: ArrayList<ListEntry<T>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows, the same list as [entries]. */
    val items: MutableList<ListEntry<T>>
        get() = entries

    abstract class ItemViewHolderBase<T>(binding: ViewBinding, val callback: Any) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: ListEntry<T>?)
        abstract fun unbind()
    }

    class LoadingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = entries.size

    override fun getItemViewType(position: Int): Int =
        if (entries[position].type == ENTRY_ITEM) ITEM_VIEW_TYPE else 0

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolderBase<T>)?.bind(entries[position])
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? ItemViewHolderBase<*>)?.unbind()
    }

    fun clearItems() {
        entries.clear()
        notifyDataSetChanged()
    }

    /** Appends [newItems] as item rows, dropping a loading row first. */
    fun addItems(newItems: List<T>) {
        entries.removeAll { it.type == ENTRY_LOADING }
        newItems.forEach { entries.add(ListEntry(it, ENTRY_ITEM)) }
        notifyDataSetChanged()
    }

    /** Shows the loading row at the end (once). */
    fun addLoadingItem() {
        if (entries.none { it.type == ENTRY_LOADING }) {
            entries.add(ListEntry(null, ENTRY_LOADING))
            notifyItemInserted(entries.size - 1)
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE = 1
        private const val ENTRY_ITEM = 1
        private const val ENTRY_LOADING = 2
    }
}
