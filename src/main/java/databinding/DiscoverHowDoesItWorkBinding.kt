/*
 * Gives typed access to layout discover_how_does_it_work: a FrameLayout root with a card, a logo,
 * a Lottie animation, a title and a close control. inflate builds and optionally attaches the
 * tree, then bind resolves all five children, failing fast if any id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/** The view binding of layout/discover_how_does_it_work.xml. */
class DiscoverHowDoesItWorkBinding private constructor(
    private val rootView: FrameLayout,
    val card: View,
    val logo: View,
    @JvmField val animationView: LottieAnimationView,
    val title: TextView,
    val closeBtn: View
) : ViewBinding {
    /**
     * Returns the FrameLayout root, which is the view to add or remove as a whole.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverHowDoesItWorkBinding {
            val root = inflater.inflate(R.layout.discover_how_does_it_work, parent, false)
            // The explicit addView means the inflated view, not the parent, is what reaches bind.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverHowDoesItWorkBinding = DiscoverHowDoesItWorkBinding(
            root as FrameLayout,
            root.findViewById(R.id.card)!!,
            root.findViewById(R.id.logo)!!,
            root.findViewById(R.id.animationView)!!,
            root.findViewById(R.id.title)!!,
            root.findViewById(R.id.closeBtn)!!
        )
    }
}
