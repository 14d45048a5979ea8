/*
 * Gives typed access to layout discover_careers: a FrameLayout root holding two job TextViews.
 * inflate always inflates detached and then delegates to bind, so both paths check the views the
 * same way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_careers.xml. */
class DiscoverCareersBinding private constructor(
    private val rootView: android.widget.FrameLayout,
    val tvJobContext: android.widget.TextView,
    val tvJobHeadline: android.widget.TextView,
) : ViewBinding {
    /**
     * Callers add or show the card through this FrameLayout.
     */
    override fun getRoot(): android.widget.FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverCareersBinding {
            val root = inflater.inflate(R.layout.discover_careers, parent, false)
            // The view is added only after inflation, so layout params come from the parent while
            // the returned root stays the card.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverCareersBinding = DiscoverCareersBinding(
            root as android.widget.FrameLayout,
            root.findViewById(R.id.tvJobContext)!!,
            root.findViewById(R.id.tvJobHeadline)!!
        )
    }
}
