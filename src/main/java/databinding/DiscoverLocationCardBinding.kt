/*
 * Gives typed access to layout discover_location_card, a FrameLayout wrapping one
 * DiscoverLocationView. Unlike most bindings here it has no bind method, so inflate is the only
 * way to build it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R
import com.app.tgtg.customview.DiscoverLocationView

/** The view binding of layout/discover_location_card.xml. */
class DiscoverLocationCardBinding private constructor(
    private val rootView: FrameLayout,
    val locationView: DiscoverLocationView
) : ViewBinding {
    /**
     * Returns the FrameLayout wrapper around locationView.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverLocationCardBinding {
            val root = inflater.inflate(R.layout.discover_location_card, parent, false)
            // A null parent skips attaching even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Casting and the id lookup happen inline; a wrong root type or a missing locationView
            // id throws here.
            return DiscoverLocationCardBinding(root as FrameLayout, root.findViewById(R.id.locationView)!!)
        }
    }
}
