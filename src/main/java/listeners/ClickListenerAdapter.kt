package listeners

import adapteritems.ListItem
import android.view.View

/** Hands a click on a list row (its view, row and position) to [handler]. */
class ClickListenerAdapter(private val handler: (View, ListItem<*, *>, Int) -> Unit) {
    fun onClick(view: View, item: ListItem<*, *>, position: Int) = handler(view, item, position)
}
