/*
 * Click handler that empties a SearchFilterView's search field and hides its clear button;
 * SearchFilterView attaches it to that button.
 */
package app.browse.filter2

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

class ClearSearchClickHandler(private val searchFilter: SearchFilterView) : Function1<View, Unit> {
    override fun invoke(view: View) {
        (searchFilter.findCachedView(R.id.searchText) as EditText).setText("")
        (searchFilter.findCachedView(R.id.clearSearchButton) as ConstraintLayout).visibility = View.GONE
    }
}
