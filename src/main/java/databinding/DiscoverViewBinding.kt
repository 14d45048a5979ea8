/*
 * Gives typed access to layout discover_view, the discover tab: a FrameLayout holding the bucket
 * list, a loading spinner and two included banners. bind resolves the plain views by id and wraps
 * each included banner in its own nested binding, whose bind looks up that banner's children. The
 * nested bindings accept any root view, so only the outer root is type-checked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_view.xml, the discover tab. */
class DiscoverViewBinding private constructor(
    private val rootView: FrameLayout,
    val bucketListRecyclerView: RecyclerView,
    val panicMessageView: DiscoverPanicMessageBinding,
    val verifyEmailView: DiscoverVerifyEmailBinding,
    val loadingProgressBar: ProgressBar
) : ViewBinding {
    /**
     * Returns the FrameLayout that holds the list, both banners and the progress bar.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverViewBinding {
            val root = inflater.inflate(R.layout.discover_view, parent, false)
            // The view is added only after inflation, so bind always works on the inflated tree.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverViewBinding = DiscoverViewBinding(
            root as FrameLayout,
            root.findViewById(R.id.bucketListRecyclerView)!!,
            DiscoverPanicMessageBinding.bind(root.findViewById(R.id.panicMessageView)!!),
            DiscoverVerifyEmailBinding.bind(root.findViewById(R.id.verifyEmailView)!!),
            root.findViewById(R.id.loadingProgressBar)!!
        )
    }
}

/** The view binding of layout/discover_panic_message.xml. */
class DiscoverPanicMessageBinding private constructor(
    private val rootView: View,
    val panicBanner: View,
    val panicMessage: TextView,
    val panicClose: View
) : ViewBinding {
    /**
     * The root is typed as View, so this binding places no demand on the banner's container type.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): DiscoverPanicMessageBinding = DiscoverPanicMessageBinding(
            root, root.findViewById(R.id.panicBanner)!!, root.findViewById(R.id.panicMessage)!!, root.findViewById(R.id.panicClose)!!
        )
    }
}

/** The view binding of layout/discover_verify_email.xml. */
class DiscoverVerifyEmailBinding private constructor(private val rootView: View, val verifyEmailBanner: View) : ViewBinding {
    /**
     * Returns whatever view was passed to bind, with no cast.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): DiscoverVerifyEmailBinding =
            DiscoverVerifyEmailBinding(root, root.findViewById(R.id.verifyEmailBanner)!!)
    }
}
