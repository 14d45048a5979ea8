/*
 * Gives typed access to layout discover_location_view for DiscoverLocationView. It is not a
 * ViewBinding; its root is a public field. inflate casts the root to LinearLayout and fills every
 * field in one step.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/discover_location_view.xml (DiscoverLocationView, the classic layout). */
class DiscoverLocationViewBinding private constructor(
    val root: LinearLayout,
    val discoverLocationPicker: LinearLayout,
    val ivLocationIcon: ImageView,
    val tvLocationName: TextView,
    val tvDistance: TextView
) {
    /**
     * There is only inflate; a binding cannot be built from an existing view.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverLocationViewBinding {
            // The cast happens right at inflation, so a root that is not a LinearLayout fails
            // before anything is attached.
            val root = inflater.inflate(R.layout.discover_location_view, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // The root is passed twice, so root and discoverLocationPicker are the same
            // LinearLayout, and a click listener on the picker covers the whole view.
            return DiscoverLocationViewBinding(
                root,
                root,
                root.findViewById(R.id.ivLocationIcon),
                root.findViewById(R.id.tvLocationName),
                root.findViewById(R.id.tvDistance)
            )
        }
    }
}
