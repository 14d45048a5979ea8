/*
 * Gives typed access to layout discover_nothing_within_distance_view: a LinearLayout with a
 * header, subtext and one action button. inflate builds and optionally attaches the tree; bind
 * casts the root and checks every id with !!.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_nothing_within_distance_view.xml. */
class DiscoverNothingWithinDistanceViewBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    val header: android.widget.TextView,
    val subtext: android.widget.TextView,
    val btnAction: android.widget.Button,
) : ViewBinding {
    /**
     * Returns the LinearLayout that holds the header, subtext and button.
     */
    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverNothingWithinDistanceViewBinding {
            val root = inflater.inflate(R.layout.discover_nothing_within_distance_view, parent, false)
            // When parent is null nothing is added, so the caller must then place the root itself.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverNothingWithinDistanceViewBinding = DiscoverNothingWithinDistanceViewBinding(
            root as android.widget.LinearLayout,
            root.findViewById(R.id.header)!!,
            root.findViewById(R.id.subtext)!!,
            root.findViewById(R.id.btnAction)!!
        )
    }
}
