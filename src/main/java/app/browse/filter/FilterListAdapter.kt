package app.browse.filter

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.u0_2
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import app.browse.filter2.FilterButtonView
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListButton
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListItem
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterSearchButton

class FilterListAdapter(val onItemSelected: (Int, Int) -> Unit) :
    RecyclerView.Adapter<FilterListAdapter.ItemViewHolder>() {

    var items: ArrayList<FilterListButton> = ArrayList()
    /**
     * At most one search button is expanded at a time. NO_POSITION means none.
     */
    var expandedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * onCreateViewHolder maps 0 to FilterButtonView and 1 to FilterSearchButton. Types 2 and 3
     * become FilterListItem with that type, and any other value becomes type 4.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // note we're setting values here, instead of reassigning
        // the view.
        if (holder.itemView is FilterListItem) {
            // On a FilterListItem, any item that is not Suggestion or Active must be Clear, or the
            // cast throws.
            when (items[position]) {
                is FilterListButton.Suggestion -> {
                    (holder.itemView as FilterListItem).label =
                        (items[position] as FilterListButton.Suggestion).label
                }
                is FilterListButton.Active -> {
                    (holder.itemView as FilterListItem).label =
                        (items[position] as FilterListButton.Active).label
                }
                else -> {
                    (holder.itemView as FilterListItem).label =
                        (items[position] as FilterListButton.Clear).label
                }
            }
        }
        if (holder.itemView is FilterSearchButton) {
            val expanded = position == expandedPosition
            (holder.itemView as FilterSearchButton).expanded = expanded
            if (!expanded) {
                // The listener keeps the position it was bound with. Collapsed, so a click records
                // this position as expanded before the item's action runs.
                u0_2.y0(holder.itemView) {
                    expandedPosition = when {
                        expanded -> RecyclerView.NO_POSITION
                        else -> position
                    }
                    items[position].action(it)
                }
            } else {
                // While expanded only the close icon reacts, and it resets expandedPosition to
                // NO_POSITION.
                holder.itemView.setOnClickListener(null)
                val close = holder.itemView.findViewById<ImageButton>(R.id.closeIcon)
                u0_2.y0(close) {
                    expandedPosition = when {
                        expanded -> RecyclerView.NO_POSITION
                        else -> position
                    }
                    items[position].action(holder.itemView)
                }
            }
        } else {
            // A click on any other view collapses the search. onItemSelected fires only for
            // FilterListItem views.
            u0_2.y0(holder.itemView) {
                expandedPosition = RecyclerView.NO_POSITION
                items[position].action(it)
                if (holder.itemView is FilterListItem) {
                    onItemSelected(position, (holder.itemView as FilterListItem).type)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: LinearLayout = when (viewType) {
            0 -> FilterButtonView(parent.context)
            1 -> {
                FilterSearchButton(parent.context) {
                    expandedPosition = RecyclerView.NO_POSITION
                    // The list must hold an ApplyAction item. Otherwise indexOfFirst gives -1 and
                    // items[-1] throws.
                    val apply = items.indexOfFirst { item ->
                        item is FilterListButton.ApplyAction
                    }
                    items[apply].action(it)
                }
            }
            2 -> FilterListItem(2, parent.context)
            3 -> FilterListItem(3, parent.context)
            else -> FilterListItem(4, parent.context)
        }
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
}
