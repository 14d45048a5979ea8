/*
 * Gives typed access to layout fake_door_popup, the bucket screen: a CoordinatorLayout with an app
 * bar, an included toolbar, a RecyclerView, an empty-state NoRecommendationView and a loading
 * spinner. bind resolves the plain views and wraps the toolbar include in BucketToolbarBinding.
 * DiscoverNoRecommendationBinding, also defined here, inflates its own layout and builds itself
 * without a bind step.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.discover.NoRecommendationView
import com.app.tgtg.R
import com.google.android.material.appbar.AppBarLayout

/** The view binding of layout/fake_door_popup.xml, the bucket screen. */
class FakeDoorPopupBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBarLayout: AppBarLayout,
    val toolbarBucket: BucketToolbarBinding,
    val rvView: RecyclerView,
    val recommendationEmptyCard: NoRecommendationView,
    val loadingView: ProgressBar
) : ViewBinding {
    /**
     * Returns the CoordinatorLayout that coordinates the app bar with the list.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FakeDoorPopupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FakeDoorPopupBinding {
            val root = inflater.inflate(R.layout.fake_door_popup, parent, false)
            // The attach step runs only with a non-null parent and the flag set.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FakeDoorPopupBinding = FakeDoorPopupBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.appBarLayout)!!,
            BucketToolbarBinding.bind(root.findViewById(R.id.toolbarBucket)!!),
            root.findViewById(R.id.rvView)!!,
            root.findViewById(R.id.recommendationEmptyCard)!!,
            root.findViewById(R.id.loadingView)!!
        )
    }
}

/** The view binding of layout/bucket_toolbar.xml. */
class BucketToolbarBinding private constructor(
    private val rootView: View,
    val ivToolbarBack: ImageView,
    val toolbarTitle: TextView
) : ViewBinding {
    /**
     * Returns the toolbar view passed to bind, uncast.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): BucketToolbarBinding =
            BucketToolbarBinding(root, root.findViewById(R.id.ivToolbarBack)!!, root.findViewById(R.id.toolbarTitle)!!)
    }
}

/** The view binding of layout/discover_no_recommendation.xml. */
class DiscoverNoRecommendationBinding private constructor(
    private val rootView: View,
    val closeButton: ImageView,
    val title: TextView,
    val description: TextView,
    val btnEditRecommendation: View
) : ViewBinding {
    /**
     * The root is a plain View, so the layout's top element may be of any type.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverNoRecommendationBinding {
            val root = inflater.inflate(R.layout.discover_no_recommendation, parent, false)
            // A null parent skips attaching even when the flag is true.
            if (attachToParent) parent?.addView(root)
            // The four lookups are checked with !!, so a layout missing any of these ids fails
            // here.
            return DiscoverNoRecommendationBinding(
                root, root.findViewById(R.id.closeButton)!!, root.findViewById(R.id.title)!!,
                root.findViewById(R.id.description)!!, root.findViewById(R.id.btnEditRecommendation)!!
            )
        }
    }
}
