/*
 * Serves a mutable list of ListItem rows to a RecyclerView. Each row reports its own view type and
 * layout, creates its holder and binds itself to it. Rows are replaced through
 * itemAdapter.setItems, appended with add or emptied with clear, and each of these notifies the
 * view.
 */
package adapters

import adapteritems.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.ClickListenerAdapter

/**
 * A RecyclerView adapter over [ListItem] rows of mixed kinds: each row's type picks its layout and
 * holder. [onClickListener] gets clicks on enabled rows.
 */
open class ItemListAdapter<T : ListItem<*, *>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows; set them through [itemAdapter]. */
    val itemAdapter = Items()

    var onClickListener: ClickListenerAdapter? = null

    private val rows = mutableListOf<T>()

    inner class Items {
        fun setItems(items: List<T>) {
            rows.clear()
            rows.addAll(items)
            notifyDataSetChanged()
        }
    }

    /** Appends [items] after the rows there are. */
    fun add(items: List<T>) {
        // start is read before adding. For example, with 3 rows and 2 added, positions 3 and 4 are
        // announced as inserted.
        val start = rows.size
        rows.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clear() {
        rows.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = rows[position]

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].getType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder is built by the first row with the requested type, so all rows of one type
        // must share one layout and holder. If no row has that type, first throws
        // NoSuchElementException.
        val row = rows.first { it.getType() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(row.getLayoutId(), parent, false)
        return row.createViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position] as ListItem<*, RecyclerView.ViewHolder>
        row.bindViewHolder(holder, emptyList())
        holder.itemView.setOnClickListener { view ->
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION && rows[at].enabled) onClickListener?.onClick(view, rows[at], at)
        }
    }
}
