package adapteritems

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of an adapters.ItemListAdapter: it names its layout and view type, makes the holder for an
 * inflated row and binds itself to it. [Item] is the row's own type, [VH] its holder's.
 */
interface ListItem<Item, VH : RecyclerView.ViewHolder> {
    var selected: Boolean
    var enabled: Boolean

    fun getType(): Int
    fun getLayoutId(): Int
    fun createViewHolder(v: View): VH
    fun bindViewHolder(holder: VH, payloads: List<Any?>)
}
