/*
 * Binding for the Browse tab: an app bar with the location bar, the filter list and the tabs,
 * above a ViewPager. bind casts the root and asserts each of five lookups with !!. A missing id
 * throws NullPointerException, and a view of the wrong class throws ClassCastException. Inference
 * from the constructor's parameter types picks each findViewById type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView
import com.app.tgtg.customview.DiscoverLocationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

/** The view binding of layout/browse_view.xml (the Browse tab). */
class BrowseBinding private constructor(
    val root: RelativeLayout,
    val headerLayout: AppBarLayout,
    val locationBar: DiscoverLocationView,
    val filterView: FilterListView,
    val tabLayout: TabLayout,
    val viewPager: ViewPager,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BrowseBinding {
            // Inflated against the parent for layout params, but never attached at this point.
            val root = inflater.inflate(R.layout.browse_view, parent, false)
            // Attaches only when the flag is set and a parent exists; otherwise the view is
            // returned detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a RelativeLayout, or the cast throws before any child is looked up.
         */
        @JvmStatic
        fun bind(root: View): BrowseBinding = BrowseBinding(
            root as RelativeLayout,
            root.findViewById(R.id.headerLayout)!!,
            root.findViewById(R.id.locationBar)!!,
            root.findViewById(R.id.filterView)!!,
            root.findViewById(R.id.tabLayout)!!,
            root.findViewById(R.id.viewPager)!!,
        )
    }
}
