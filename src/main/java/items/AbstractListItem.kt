package items

import adapteritems.ListItem
import androidx.recyclerview.widget.RecyclerView

/** A list row with a plain RecyclerView holder; subclasses name the layout, type and binding. */
abstract class AbstractListItem : ListItem<AbstractListItem, RecyclerView.ViewHolder> {
    override var selected: Boolean = false
    override var enabled: Boolean = true

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {}
}
