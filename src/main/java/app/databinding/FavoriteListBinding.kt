/*
 * Binds the favourites tab: the header, swipe-to-refresh list, progress bar, error page, and an
 * empty state whose own views are grouped in the nested EmptyState holder. bind resolves the
 * empty-state container first and searches its animation, collapsible view and discover button
 * inside that container only. Unlike the other bindings here, it does not implement ViewBinding
 * and exposes root as a public property.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/** The view binding of layout/favorite_list.xml (the favourites tab). */
class FavoriteListBinding private constructor(
    val root: FrameLayout,
    val header: LinearLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar,
    val pageView: GenericErrorView,
    val emptyState: EmptyState
) {
    /** The included layout/favorite_empty_state.xml. */
    class EmptyState(val layout: LinearLayout, val animation: LottieAnimationView, val collapsibleView: View, val gotoDiscoverBtn: Button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FavoriteListBinding {
            // The view is inflated without attaching, so the parent supplies layout params but
            // adding stays optional.
            val root = inflater.inflate(R.layout.favorite_list, parent, false)
            // A null parent means nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FavoriteListBinding {
            // If the emptyState id is absent, empty is null and the calls on it below throw
            // NullPointerException.
            val empty = root.findViewById<LinearLayout>(R.id.emptyState)
            // The top-level views are searched from the whole root, so the first view carrying
            // each id is taken.
            return FavoriteListBinding(
                root as FrameLayout,
                root.findViewById<LinearLayout>(R.id.header),
                root.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh),
                root.findViewById<RecyclerView>(R.id.recyclerView),
                root.findViewById<ProgressBar>(R.id.progressBar),
                root.findViewById<GenericErrorView>(R.id.pageView),
                EmptyState(
                    empty,
                    empty.findViewById<LottieAnimationView>(R.id.emptyAnimation),
                    empty.findViewById<View>(R.id.collapsibleView),
                    empty.findViewById<Button>(R.id.gotoDiscoverBtn)
                )
            )
        }
    }
}
