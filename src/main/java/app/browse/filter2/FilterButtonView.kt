/*
 * LinearLayout that inflates the browse filter button layout into itself on creation.
 */
package app.browse.filter2

import android.content.Context
import android.widget.LinearLayout
import com.app.tgtg.R

class FilterButtonView(context: Context) : LinearLayout(context) {
    init {
        inflate(context, R.layout.browse_filter_button, this)
    }
}
