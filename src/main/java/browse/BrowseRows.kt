package browse

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import items.AbstractListItem

/** A text header in a bucket list, with an optional icon ([drawableId] -1 for none). */
class HeaderItem(private val title: String?, private val drawableId: Int) : AbstractListItem() {
    override fun getType(): Int = R.id.browse_header_item
    override fun getLayoutId(): Int = R.layout.browse_header_item
    override fun createViewHolder(v: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(v) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        holder.itemView.findViewById<TextView>(R.id.headerTitle).text = title
        val icon = holder.itemView.findViewById<ImageView>(R.id.headerIcon)
        if (drawableId == -1) {
            icon.visibility = View.GONE
        } else {
            icon.setImageResource(drawableId)
            icon.visibility = View.VISIBLE
        }
    }
}

/** The description header of a PREFERENCES bucket: why these items were picked for the user. */
class PreferencesHeaderItem(private val description: String) : AbstractListItem() {
    override fun getType(): Int = R.id.browse_preferences_header_item
    override fun getLayoutId(): Int = R.layout.browse_header_item
    override fun createViewHolder(v: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(v) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        holder.itemView.findViewById<TextView>(R.id.headerTitle).text = description
        holder.itemView.findViewById<ImageView>(R.id.headerIcon).visibility = View.GONE
    }
}

/** A store of a LOGO_ONLY bucket. */
class StoreItem(val store: StoreInformation) : AbstractListItem() {
    override fun getType(): Int = R.id.browse_store_item
    override fun getLayoutId(): Int = R.layout.browse_header_item
    override fun createViewHolder(v: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(v) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        holder.itemView.findViewById<TextView>(R.id.headerTitle).text = store.storeNameAndBranch
        holder.itemView.findViewById<ImageView>(R.id.headerIcon).visibility = View.GONE
    }
}
