/*
 * Supplies the two pages of a browse pager, a list page at position 0 and a map page at position
 * 1, and builds and restyles their tab views. Tab text always comes from getPageTitle, so each tab
 * matches its page. A caller gets a view from createTabView, then passes that same view and its
 * position to selectTab or deselectTab whenever the selection changes. Position 0 starts in the
 * selected style and position 1 in the deselected one.
 */
package app.browse.filter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.browse.list.BrowseListFragment
import app.browse.BrowseMapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

/**
 * With this behaviour flag, only the page being shown is moved to resumed.
 */
class BrowseTabsAdapter(fm: FragmentManager, activity: MainActivity) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Kept as a plain Activity because it is only used as the Context for strings, colours,
     * drawables and inflation.
     */
    val activity: Activity = activity

    /**
     * Both fragments are built once per adapter and reused. getItem indexes this list directly, so a
     * position outside 0..1 throws.
     */
    var fragments: List<Fragment> = listOf(
        BrowseListFragment(),
        BrowseMapFragment()
    )

    override fun getPageTitle(position: Int): CharSequence {
        // Any position other than 0, including out-of-range values, gets the map title.
        return if (position == 0) activity.getString(R.string.browse_tab_list)
        else activity.getString(R.string.browse_tab_map)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun createTabView(position: Int): View {
        lateinit var tabView: View
        if (position == 0) {
            // Left and right tabs inflate different layouts, but both must contain a TextView with
            // id tabTitle, which every styling method looks up.
            tabView = LayoutInflater.from(activity).inflate(R.layout.browse_viewpager_left_tab, null)

            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = activity.getDrawable(R.drawable.browse_viewpager_left_tab_selected)
        } else {
            tabView = LayoutInflater.from(activity).inflate(R.layout.browse_viewpager_right_tab, null)

            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, R.color.brand_green_dark))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = null
        }
        return tabView
    }

    /**
     * The selected style is white text on a side-specific drawable: the left one for 0 and the
     * right one for any other position.
     */
    fun selectTab(tabView: View, position: Int) {
        if (position == 0) {
            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = activity.getDrawable(R.drawable.browse_viewpager_left_tab_selected)
        } else {
            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = activity.getDrawable(R.drawable.browse_viewpager_right_tab_selected)
        }
    }

    /**
     * Both sides deselect the same way, dark green text with no background, so selectTab has to
     * set the drawable again each time.
     */
    fun deselectTab(tabView: View, position: Int) {
        if (position == 0) {
            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, R.color.brand_green_dark))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = null
        } else {
            val tabTitle: TextView = tabView.findViewById(R.id.tabTitle)
            tabTitle.setTextColor(ContextCompat.getColor(activity, R.color.brand_green_dark))
            tabTitle.text = getPageTitle(position)
            tabTitle.background = null
        }
    }

    /**
     * Fixed at 2 to match fragments and the titles from getPageTitle.
     */
    override fun getCount(): Int {
        return 2
    }
}
