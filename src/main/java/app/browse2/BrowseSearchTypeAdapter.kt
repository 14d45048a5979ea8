/*
 * Provides a list row with its own layout, view-type id and plain holder, but binds no data to it.
 */
package app.browse2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import items.AbstractListItem

class BrowseSearchTypeAdapter : AbstractListItem() {

    override fun createViewHolder(v: View): RecyclerView.ViewHolder =
        BrowseSearchTypeViewHolder(v)

    override fun getLayoutId(): Int = R.layout.browse_search_type_item

    override fun getType(): Int = R.id.browse_search_type_item

    class BrowseSearchTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
