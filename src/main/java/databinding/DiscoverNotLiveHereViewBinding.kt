/*
 * Gives typed access to layout discover_not_live_here_view: a LinearLayout root holding a title
 * and subtext, a change-location button, and a block of line, icon, title, description and follow
 * button. inflate creates and optionally attaches the tree, then bind resolves all eight children
 * by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_not_live_here_view.xml. */
class DiscoverNotLiveHereViewBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    val title: android.widget.TextView,
    val subtext: android.widget.TextView,
    val btnChangeLocation: android.widget.Button,
    val instaLine: android.view.View,
    val instaIcon: android.view.View,
    val instaTitle: android.widget.TextView,
    val instaDescription: android.widget.TextView,
    val btnFollowOnInsta: android.widget.Button,
) : ViewBinding {
    /**
     * Returns the root LinearLayout, whose children are the eight fields bound below.
     */
    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverNotLiveHereViewBinding {
            val root = inflater.inflate(R.layout.discover_not_live_here_view, parent, false)
            // The view is added after inflation, so the parent gives layout params while bind
            // still gets the inflated root.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverNotLiveHereViewBinding = DiscoverNotLiveHereViewBinding(
            root as android.widget.LinearLayout,
            root.findViewById(R.id.title)!!,
            root.findViewById(R.id.subtext)!!,
            root.findViewById(R.id.btnChangeLocation)!!,
            root.findViewById(R.id.instaLine)!!,
            root.findViewById(R.id.instaIcon)!!,
            root.findViewById(R.id.instaTitle)!!,
            root.findViewById(R.id.instaDescription)!!,
            root.findViewById(R.id.btnFollowOnInsta)!!
        )
    }
}
