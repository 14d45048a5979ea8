/*
 * A Robolectric test of the Browse filter chip row, hosted in a bare AppCompatActivity with no
 * server. Tapping a suggestion chip and submitting text from the expanded search chip must each
 * update the shared FilterManager state, store it in AppPreferences, and call onFilterChanged
 * once. setUp opens the preferences and resets the filter state before each test. layOut idles the
 * main looper and forces a wide measure and layout, so chips built after posted work are attached
 * and laid out before they are looked up.
 */
package com.app.tgtg.activities.main.fragments.browse.ui.filter

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.browse.filter2.FilterItemView
import app.browse.filter2.SearchFilterView
import app.filter.FilterState
import com.app.tgtg.R
import order.dao.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.openAppPreferences

/** The Browse filter chips: a suggestion turns its filter on, the inline search sets the search text. */
@RunWith(RobolectricTestRunner::class)
class FilterListViewTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Preferences are opened before the filter state is reset, since the tests read the stored
        // state back from them.
        openAppPreferences(context)
        FilterManager.filterState = FilterState(false)
    }

    private fun layOut(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        // An exact 4000-pixel width leaves room for every chip in one row, so each one is laid out
        // and can be found and clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 4000, 200)
    }

    /**
     * Only direct children are listed, so chips are found at the row's top level.
     */
    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun suggestionAndSearchChangeTheFilters() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chips = FilterListView(activity, null)
        activity.setContentView(chips)
        val changes = mutableListOf<Long>()
        chips.onFilterChanged = { changes.add(it) }
        chips.buildItems(false)
        layOut(chips)

        // A suggestion chip's label is the "try" prefix string wrapped around the filter's own
        // title; the chip is matched by that full text.
        val hideSoldOut = activity.getString(R.string.browse_filter_try_prefix, activity.getString(R.string.filter_item_title_hide_sold_out))
        chips.children().filterIsInstance<FilterItemView>()
            .first { (it.findCachedView(R.id.label) as android.widget.TextView).text == hideSoldOut }
            .performClick()
        assertEquals(true, FilterManager.filterState.hideSoldOut)
        assertEquals(true, AppPreferences.loadFilterState()!!.hideSoldOut)
        // Exactly one change is reported for the suggestion, with the value 0.
        assertEquals(listOf(0L), changes)

        chips.children().filterIsInstance<SearchFilterView>().single().performClick()
        // The search chip is expanded by the click, so the row is laid out again before the field
        // is looked up.
        layOut(chips)
        // The search chip is looked up again after the second layout instead of keeping the
        // earlier reference.
        val search = chips.children().filterIsInstance<SearchFilterView>().single()
        assertEquals(true, search.expanded)
        val field = search.findCachedView(R.id.searchText) as EditText
        field.setText("sushi")
        // The Done action is what submits the text; setText alone is not checked for setting the
        // filter.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)

        assertEquals("sushi", FilterManager.filterState.searchText)
        assertEquals("sushi", AppPreferences.loadFilterState()!!.searchText)
        // The search submit adds one more report, so two changes are seen in all.
        assertEquals(listOf(0L, 0L), changes)
    }
}
