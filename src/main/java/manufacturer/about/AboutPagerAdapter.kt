/*
 * Feeds the pager from a list of fragments, in the order addFragment was called.
 */
package manufacturer.about

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class AboutPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    val fragments = arrayListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /**
     * Returns the stored instance itself, so every position the pager asks for must already be in
     * the list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

}
