/*
 * Shows a row of filter controls from items, picking a view for each item by its type and
 * forwarding each click to that item's action. Which search row is expanded lives in
 * expandedPosition, which is shared by binding, the click listeners and the search view's own
 * callback. A changed expandedPosition only shows once rows are bound again. Clicks on filter item
 * views also report their position and view type to onItemSelected.
 */
package app.browse.filter

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import app.browse.filter2.FilterButtonView
import app.browse.filter2.FilterAction
import app.browse.filter2.FilterItemView
import app.browse.filter2.SearchFilterView

class FilterListAdapter(val onItemSelected: (Int, Int) -> Unit) :
    RecyclerView.Adapter<FilterListAdapter.ItemViewHolder>() {

    var items: ArrayList<FilterAction> = ArrayList()
    /**
     * NO_POSITION (-1) means that no search row is expanded.
     */
    var expandedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * onCreateViewHolder maps 0 to FilterButtonView and 1 to SearchFilterView. Types 2 and 3
     * become FilterItemView with that type, and any other value becomes type 4.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // note we're setting values here, instead of reassigning
        // the view.
        if (holder.itemView is FilterItemView) {
            // On a FilterItemView, any item that is not Suggestion or Active must be Clear, or the
            // cast throws.
            when (items[position]) {
                is FilterAction.ToggleAction -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.ToggleAction).label)
                }
                is FilterAction.LabelledAction -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.LabelledAction).label)
                }
                else -> {
                    (holder.itemView as FilterItemView).setLabel((items[position] as FilterAction.TextAction).label)
                }
            }
        }
        if (holder.itemView is SearchFilterView) {
            // For example, with expandedPosition 3, the search row bound at 3 shows expanded and
            // any other search row shows collapsed.
            val expanded = position == expandedPosition
            (holder.itemView as SearchFilterView).setExpanded(expanded)
            if (!expanded) {
                // While the row is collapsed, expanded is false here, so tapping anywhere on it
                // records this position as expanded and then runs the item's action with the
                // tapped view.
                ViewHelpers.setOnSafeClickListener(holder.itemView) {
                    expandedPosition = when {
                        expanded -> RecyclerView.NO_POSITION
                        else -> position
                    }
                    items[position].action(it)
                }
            } else {
                // Once the row is expanded, it drops its own click listener, so only the closeIcon
                // button reacts. That button resets expandedPosition to NO_POSITION.
                holder.itemView.setOnClickListener(null)
                val close = holder.itemView.findViewById<ImageButton>(R.id.closeIcon)
                ViewHelpers.setOnSafeClickListener(close) {
                    expandedPosition = when {
                        expanded -> RecyclerView.NO_POSITION
                        else -> position
                    }
                    items[position].action(holder.itemView)
                }
            }
        } else {
            // A click on any other view collapses the search. onItemSelected fires only for
            // FilterItemView views.
            ViewHelpers.setOnSafeClickListener(holder.itemView) {
                expandedPosition = RecyclerView.NO_POSITION
                items[position].action(it)
                if (holder.itemView is FilterItemView) {
                    onItemSelected(position, (holder.itemView as FilterItemView).type)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: LinearLayout = when (viewType) {
            0 -> FilterButtonView(parent.context)
            1 -> {
                // The search view's callback clears the expansion and passes its argument to the
                // first ApplyAction in items. Items must hold one, or indexOfFirst returns -1 and
                // the lookup throws.
                SearchFilterView(parent.context) {
                    expandedPosition = RecyclerView.NO_POSITION
                    val apply = items.indexOfFirst { item ->
                        item is FilterAction.ApplyAction
                    }
                    items[apply].action(it)
                }
            }
            // The type passed here is what onBindViewHolder later reads back and hands to
            // onItemSelected.
            2 -> FilterItemView(2, parent.context)
            3 -> FilterItemView(3, parent.context)
            else -> FilterItemView(4, parent.context)
        }
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
}
