package progress

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import items.AbstractListItem

/** The row at the end of a list while its next page loads: a spinner. */
class LoadingItem : AbstractListItem() {

    override fun getLayoutId(): Int = R.layout.recycler_item_loading

    override fun getType(): Int = R.layout.recycler_item_loading

    override fun createViewHolder(v: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(v) {}
}
