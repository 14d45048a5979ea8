/*
 * Gives typed access to layout fragment_manufacturer: a FrameLayout holding a status text, a
 * SwipeRefreshLayout with a RecyclerView, and a loading indicator. inflate casts the root and
 * fills every field at once; there is no bind. It is not a ViewBinding, so root is a public field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.R

/** The view binding of layout/fragment_manufacturer.xml (the manufacturer tab). */
class FragmentManufacturerBinding private constructor(
    val root: FrameLayout,
    val listBackground: FrameLayout,
    val statusText: TextView,
    val swipeRefresh: SwipeRefreshLayout,
    val contentView: RecyclerView,
    val loadingIndicator: ProgressBar
) {
    /**
     * The only way in is inflate, so each binding owns its own tree.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentManufacturerBinding {
            // Casting at inflation makes a root of another type fail before the view is attached.
            val root = inflater.inflate(R.layout.fragment_manufacturer, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            // The root is passed twice, so root and listBackground are the same FrameLayout;
            // changing the background of one changes the other.
            return FragmentManufacturerBinding(
                root,
                root,
                root.findViewById<TextView>(R.id.statusText),
                root.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh),
                root.findViewById<RecyclerView>(R.id.contentView),
                root.findViewById<ProgressBar>(R.id.loadingIndicator)
            )
        }
    }
}
