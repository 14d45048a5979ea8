/*
 * Scroll callback that calls the filter list's onFilterChanged with 0L, except when the old
 * position is 0 or the new one is 4.
 */
package app.browse.filter2

import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView

class FilterListScrollHandler(private val filterList: FilterListView) : Function2<Int, Int, Unit> {
    override fun invoke(oldScrollX: Int, newScrollX: Int) {
        if (oldScrollX != 0 && newScrollX != 4) {
            filterList.onFilterChanged?.invoke(0L)
        }
    }
}
