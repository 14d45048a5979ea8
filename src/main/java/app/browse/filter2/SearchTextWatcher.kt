/*
 * TextWatcher that keeps a SearchFilterView's clear button visible only while the field holds
 * text. It does its work only in afterTextChanged.
 */
package app.browse.filter2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R

class SearchTextWatcher(private val searchFilter: SearchFilterView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            val layout = searchFilter.findCachedView(R.id.clearSearchButton) as ConstraintLayout
            // Typing a first character shows the button; deleting the last one, or
            // ClearSearchClickHandler's setText(""), hides it.
            val newVisibility = if (editable.length > 0) View.VISIBLE else View.GONE
            layout.visibility = newVisibility
        }
    }
}
