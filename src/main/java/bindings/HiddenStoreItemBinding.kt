package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The view binding of layout/hidden_store_list_item.xml; HiddenStoreItemView looks its views up. */
class HiddenStoreItemBinding(
    val root: LinearLayout,
    val container: LinearLayout,
    val ivDelete: ImageView,
    val ivOpen: ImageView,
    val ivStoreLogo: ImageView,
    val tvTitle: TextView
)
