/*
 * Base for RecyclerView adapters whose rows are ListEntry values held in one list. Subclasses
 * create and bind the holders. clear and setItems replace the contents and redraw every row.
 * Holders extend ViewHolderBase so that recycling can call unbind on them.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list of item rows over [items] (the same list object the subclass is given). */
abstract class ItemAdapterBase<T>(
    private val callback: Any,
    items: ArrayList<ListEntry<T>>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list becomes a new empty one. Otherwise the given list object is used without
     * copying, so the subclass and this adapter share it.
     */
    private val entries: ArrayList<ListEntry<T>> = items ?: ArrayList()

    abstract class ViewHolderBase(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        open fun unbind() {}
    }

    abstract class ItemViewHolderBase<T>(binding: ViewBinding, val callback: Any) : ViewHolderBase(binding) {
        abstract fun bind(entry: ListEntry<T>?)
    }

    class LoadingViewHolder(binding: ViewBinding) : ViewHolderBase(binding)

    override fun getItemCount(): Int = entries.size

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ITEM

    /**
     * Made final so that subclasses override the ViewHolderBase overload instead. The cast throws
     * if a holder does not extend ViewHolderBase.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder as ViewHolderBase, position)

    open fun onBindViewHolder(holder: ViewHolderBase, position: Int) {}

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? ViewHolderBase)?.unbind()
    }

    fun clear() {
        entries.clear()
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<ListEntry<T>>) {
        entries.clear()
        entries.addAll(newItems)
        notifyDataSetChanged()
    }

    companion object {
        const val VIEW_TYPE_ITEM = 1
    }
}
