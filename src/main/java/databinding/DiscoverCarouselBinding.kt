/*
 * Gives typed access to layout discover_carousel: a RecyclerView carousel and a LinearLayout of
 * dots inside a LinearLayout root. inflate creates the tree and bind resolves the two children by
 * id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_carousel.xml. */
class DiscoverCarouselBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    val carousel: androidx.recyclerview.widget.RecyclerView,
    val dots: android.widget.LinearLayout,
) : ViewBinding {
    /**
     * Returns the outer LinearLayout that holds both the carousel and the dots row.
     */
    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverCarouselBinding {
            val root = inflater.inflate(R.layout.discover_carousel, parent, false)
            // Attaching is optional and needs a non-null parent; otherwise the caller must add the
            // root itself.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverCarouselBinding = DiscoverCarouselBinding(
            root as android.widget.LinearLayout,
            root.findViewById(R.id.carousel)!!,
            root.findViewById(R.id.dots)!!
        )
    }
}
