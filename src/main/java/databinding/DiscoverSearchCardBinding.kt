/*
 * Wraps layout discover_search_card, whose FrameLayout root is its only bound view; inflate and
 * bind just produce and cast that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_search_card.xml. */
class DiscoverSearchCardBinding private constructor(
    private val rootView: android.widget.FrameLayout
) : ViewBinding {
    /**
     * The root is the only view exposed, so any child must be found by the caller.
     */
    override fun getRoot(): android.widget.FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverSearchCardBinding {
            val root = inflater.inflate(R.layout.discover_search_card, parent, false)
            // Attaching needs both the flag and a non-null parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverSearchCardBinding = DiscoverSearchCardBinding(
            root as android.widget.FrameLayout
        )
    }
}
