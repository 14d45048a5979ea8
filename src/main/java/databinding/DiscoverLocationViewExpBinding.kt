/*
 * Gives typed access to layout discover_location_view_exp. Its fields match
 * DiscoverLocationViewBinding one for one, so code written against either binding reads the same.
 * Only inflate is offered, and it fills every field directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/discover_location_view_exp.xml (DiscoverLocationView, the search experiment's layout). */
class DiscoverLocationViewExpBinding private constructor(
    val root: LinearLayout,
    val discoverLocationPicker: LinearLayout,
    val ivLocationIcon: ImageView,
    val tvLocationName: TextView,
    val tvDistance: TextView
) {
    /**
     * Without a bind method, each instance owns a freshly inflated tree.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverLocationViewExpBinding {
            // The layout resource differs from the classic binding, but the ids looked up below
            // are the same.
            val root = inflater.inflate(R.layout.discover_location_view_exp, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // As in the classic binding, root doubles as discoverLocationPicker, so both fields
            // point to one view.
            return DiscoverLocationViewExpBinding(
                root,
                root,
                root.findViewById(R.id.ivLocationIcon),
                root.findViewById(R.id.tvLocationName),
                root.findViewById(R.id.tvDistance)
            )
        }
    }
}
