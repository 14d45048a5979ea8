/*
 * Collapsible search chip for the browse filter bar. On creation it fills the field with
 * FilterManager's stored query and shows the clear button only if that text is non-empty. It also
 * attaches a clear-click handler, an editor-action listener, a text watcher and a focus listener
 * that logs an analytics event. setExpanded switches the box between a 48 dp width and nearly the
 * full screen width, and on expanding it reloads the stored query and opens the keyboard.
 */
package app.browse.filter2

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import utils.ViewHelpers
import app.browse.filter.FilterSearchListener
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.R
import order.dao.FilterManager
import utils.ViewUtils

class SearchFilterView(context: Context, onUpdate: FilterSearchListener) : LinearLayout(context) {

    /**
     * Callback that receives this view; it is stored here for other code and not called inside
     * this class.
     */
    val onUpdate: (SearchFilterView) -> Unit = onUpdate
    /**
     * Starts collapsed; outside code can read it but can change it only through setExpanded.
     */
    var expanded = false
        private set
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val SEARCH_TYPE = 0
    }

    val searchText: String
        get() = (findCachedView(R.id.searchText) as EditText).text.toString()

    fun setExpanded(expand: Boolean) {
        expanded = expand
        if (expanded) {
            (findCachedView(R.id.content) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.closeIcon) as ImageButton).visibility = View.VISIBLE
            (findCachedView(R.id.searchText) as EditText).setText(FilterManager.instance.searchQuery)
            // Expanded width is the screen width minus 60 dp, e.g. a 1080 px screen with
            // dpToPx(60) giving 180 px yields 900 px.
            val width = Resources.getSystem().displayMetrics.widthPixels
            val padding = ViewUtils.dpToPx(60)
            // Height is copied from the current layout params, so only the width changes.
            val layoutParams = LinearLayout.LayoutParams(width - padding, (findCachedView(R.id.search) as ConstraintLayout).layoutParams.height)
            (findCachedView(R.id.search) as ConstraintLayout).layoutParams = layoutParams
            (findCachedView(R.id.searchText) as EditText).isFocusableInTouchMode = true
            (findCachedView(R.id.searchText) as EditText).setFocusable(true)
            (findCachedView(R.id.searchText) as EditText).requestFocus()
            val imm = context.getSystemService("input_method") as InputMethodManager?
            if (imm != null) {
                // Flag 2 is InputMethodManager.SHOW_FORCED, and because the call toggles, the
                // keyboard opens only if it was hidden.
                imm.toggleSoftInput(2, 0)
            }
        } else {
            (findCachedView(R.id.content) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.closeIcon) as ImageButton).visibility = View.GONE
            // When collapsed, the box shrinks to a fixed 48 dp width, and its content and close
            // icon are hidden.
            val width = ViewUtils.dpToPx(48)
            val layoutParams = LinearLayout.LayoutParams(width, (findCachedView(R.id.search) as ConstraintLayout).layoutParams.height)
            (findCachedView(R.id.search) as ConstraintLayout).layoutParams = layoutParams
        }
    }

    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }

    init {
        // Inflation must come before every findCachedView call below, because otherwise they would
        // find no children.
        inflate(context, R.layout.browse_search_filter_item, this)
        // ClearSearchClickHandler is passed as a (View) -> Unit, which is the type it implements.
        ViewHelpers.setOnSafeClickListener(findCachedView(R.id.clearSearchButton) as ConstraintLayout, ClearSearchClickHandler(this))
        (findCachedView(R.id.searchText) as EditText).clearFocus()
        (findCachedView(R.id.searchText) as EditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Runs on every focus gain, so each return to the field logs another event.
                EventTrackingManager.logEvent(AnalyticsEvent.ACTION_SEARCH_CLICKED, "Screen", "Screen_Browse")
            }
        }
        (findCachedView(R.id.searchText) as EditText).setText(FilterManager.instance.searchQuery)
        (findCachedView(R.id.clearSearchButton) as ConstraintLayout).visibility = if (searchText.length > 0) View.VISIBLE else View.GONE
        (findCachedView(R.id.searchText) as EditText).setOnEditorActionListener(SearchEditorActionListener(this, 0))
        (findCachedView(R.id.searchText) as TextView).addTextChangedListener(SearchTextWatcher(this))
    }
}
