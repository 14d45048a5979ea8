/*
 * Shows a horizontal row of filter chips built from the shared FilterManager.filterState. Each
 * chip carries a click lambda that edits that state and saves it through AppPreferences.
 * buildItems always starts with a reset item and a search item. When collapsed, it adds labelled
 * chips for the active filters, "try" toggles for unused filters and a clear-all item, and the
 * finished list replaces the FilterListAdapter items. The host reacts through three callbacks:
 * onOpenFilter on reset, onFilterChanged after a new search and onClearFilter for clear-all or the
 * bucket chip.
 */
package com.app.tgtg.activities.main.fragments.browse.ui.filter

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.browse.filter.FilterListAdapter
import app.browse.filter2.FilterAction
import app.browse.filter2.FilterListScrollHandler
import app.browse.filter2.SearchFilterView
import com.app.tgtg.R
import filters.CollectionTimeFormatter
import filters.DietCategory
import filters.FoodCategory
import order.dao.FilterManager
import preferences.AppPreferences

class FilterListView(context: Context, attr: AttributeSet?) :
    RecyclerView(context, attr, 0) {

    companion object {
        val DEFAULT_INDEX = 0
        /**
         * Logs a filter preview click with the given type under the "Type" key; each "try" toggle
         * calls it before changing the state.
         */
        fun trackFilterPreview(view: FilterListView, filter: String) {
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_FILTER_PREVIEW_CLICKED, "Type", filter)
        }
    }

    /**
     * Replaced with a new list on every buildItems call and then handed to the adapter.
     */
    var items = arrayListOf<FilterAction>()

    var onFilterChanged: ((Long) -> Unit)? = null
    var onOpenFilter: (() -> Unit)? = null
    var onClearFilter: (() -> Unit)? = null

    init {
        adapter = FilterListAdapter(FilterListScrollHandler(this))
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /**
     * Reports 0 when no adapter is set.
     */
    val itemCount
        get() = adapter?.itemCount ?: 0


    /**
     * When expanded is true, only the reset and search items are built; when false, chips for the
     * current state follow them. Either way the adapter is replaced and fully refreshed.
     */
    fun buildItems(expanded: Boolean) {
        // Lambdas below capture this filterState object as it is at build time, while some of them
        // also write to FilterManager.filterState as it is at click time.
        val filter = FilterManager.filterState
        val resetAction: (View) -> Unit = { _: View ->
            onOpenFilter?.invoke()
        }
        items = arrayListOf(FilterAction.ResetAction(resetAction))

        // Tapping a collapsed search item rebuilds in expanded mode. Tapping it while expanded
        // hides the keyboard and then either collapses again when the text is unchanged or stores
        // the new text and reports a change.
        val applyAction = { it: View ->
            if (it is SearchFilterView) {
                if (it.expanded) {
                    //close keyboard
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    val view = context
                    // The keyboard can be hidden only when the context is an Activity with a
                    // focused view; otherwise this step is skipped.
                    if (imm != null && view is Activity) {
                        imm.hideSoftInputFromWindow((view.currentFocus)?.windowToken, 0)
                    }
                    // set search filter
                    if (it.searchText == FilterManager.filterState.searchText) {
                        //revert to default view when it is same
                        buildItems(false)
                    } else {
                        FilterManager.filterState.searchText = it.searchText
                        AppPreferences.saveFilterState(FilterManager.filterState)
                        // Only a new search text triggers onFilterChanged; the removal and toggle
                        // lambdas below save state without calling it or buildItems.
                        onFilterChanged?.invoke(0)
                    }

                } else {
                    //expand search
                    val defaultIndex = DEFAULT_INDEX
                    // Expanded mode drops every chip except reset and search, which leaves room
                    // for the search field.
                    buildItems(true)
                }
            }
        }
        items.add(FilterAction.ApplyAction(applyAction))

        if (!expanded) {
            if (filter.hasSearchText()) {
                // The resource string is formatted with the current search text, using the default
                // locale.
                val text = String.format(resources.getString(R.string.browse_filter_search), filter.searchText)
                val removeSearchClickedAction = { it: View ->
                    FilterManager.filterState.searchText = ""
                    AppPreferences.saveFilterState(FilterManager.filterState)
                }
                items.add(FilterAction.LabelledAction(text, removeSearchClickedAction))
            }

            // In bucket context, a single chip with the bucket label replaces all category, time
            // and "try" chips, and tapping it runs onClearFilter.
            if (AppPreferences.settings.getString("browsePageContext", null)?.contains("BROWSE_BUCKET") == true) {
                val text = filter.bucketLabel
                val openBucket: (View) -> Unit = { it: View ->
                    onClearFilter?.invoke()
                }
                items.add(FilterAction.LabelledAction(text, openBucket))
            } else {

                // Exactly one sold-out item appears in non-bucket mode: this removal chip when
                // hideSoldOut is set, or the "try" toggle further down when it is not.
                if (filter.hideSoldOut) {
                    val text = resources.getString(R.string.filter_hide_sold_out_header)
                    val showSoldOutClickedAction = { it: View ->
                        val currentFilter = FilterManager.filterState
                        currentFilter.hideSoldOut = false
                        AppPreferences.saveFilterState(currentFilter)
                    }
                    items.add(FilterAction.LabelledAction(text, showSoldOutClickedAction))
                }

                if (filter.foodCategories.size > 0) {
                    filter.foodCategories.forEach {
                        val text = resources.getString(it.nameRes)
                        // Removes the category from the captured list, then assigns that list to
                        // the state current at click time before saving.
                        val removeCategoryClickedAction = { view: View ->
                            filter.foodCategories.remove(it)
                            FilterManager.filterState.foodCategories = filter.foodCategories
                            AppPreferences.saveFilterState(FilterManager.filterState)
                        }
                        items.add(FilterAction.LabelledAction(text, removeCategoryClickedAction))
                    }
                }

                if (filter.dietCategories.size > 0) {
                    filter.dietCategories.forEach {
                        val text = resources.getString(it.nameRes)
                        val removePreferenceClickedAction = { view: View ->
                            filter.dietCategories.remove(it)
                            FilterManager.filterState.dietCategories = filter.dietCategories
                            AppPreferences.saveFilterState(FilterManager.filterState)
                        }
                        items.add(FilterAction.LabelledAction(text, removePreferenceClickedAction))
                    }
                }

                if (filter.hasTimeFilter()) {
                    val is24HourFormat = DateFormat.is24HourFormat(context)
                    // Start and end are passed as minutes since midnight; for example, 17:30
                    // becomes 17 * 60 + 30 = 1050.
                    var readableTime = CollectionTimeFormatter(
                        filter.startHour * 60 + filter.startMinute,
                        filter.endHour * 60 + filter.endMinute, is24HourFormat
                    ).format()
                    // Removing the time chip resets the window to 00:00–24:00 and saves it.
                    val removePreferenceClickedAction = { view: View ->
                        val currentFilter = FilterManager.filterState
                        currentFilter.startHour = 0
                        currentFilter.startMinute = 0
                        currentFilter.endHour = 24
                        currentFilter.endMinute = 0
                        AppPreferences.saveFilterState(currentFilter)
                    }

                    items.add(
                        FilterAction.LabelledAction(
                            readableTime,
                            removePreferenceClickedAction
                        )
                    )
                }

                if (!filter.hideSoldOut) {
                    var text = String.format(resources.getString(R.string.browse_filter_try_prefix),
                        resources.getString(R.string.filter_item_title_hide_sold_out))
                    val showOpenFirstAction = { view: View ->
                        trackFilterPreview(this, "Hide_Soldout")
                        val currentFilter = FilterManager.filterState
                        currentFilter.hideSoldOut = true
                        AppPreferences.saveFilterState(currentFilter)
                    }
                    // "Try" toggles appear only for options not already active and turn them on
                    // when tapped.
                    items.add(FilterAction.ToggleAction(text, showOpenFirstAction))
                }

                if (!filter.foodCategories.contains(FoodCategory.MEAL)) {
                    var text = String.format(resources.getString(R.string.browse_filter_try_prefix),
                        resources.getString(R.string.generic_category_meals))
                    val mealsClickedAction = { view: View ->
                        trackFilterPreview(this, "Meals")
                        filter.foodCategories.add(FoodCategory.MEAL)
                        FilterManager.filterState.foodCategories = filter.foodCategories
                        AppPreferences.saveFilterState(FilterManager.filterState)
                    }
                    items.add(FilterAction.ToggleAction(text, mealsClickedAction))
                }


                if (!filter.foodCategories.contains(FoodCategory.BAKED_GOODS)) {
                    var text = String.format(resources.getString(R.string.browse_filter_try_prefix),
                        resources.getString(R.string.generic_category_baked_goods))
                    val bakedGoodsClickedAction = { view: View ->
                        trackFilterPreview(this, "Bread_Pastry")
                        filter.foodCategories.add(FoodCategory.BAKED_GOODS)
                        FilterManager.filterState.foodCategories = filter.foodCategories
                        AppPreferences.saveFilterState(FilterManager.filterState)
                    }
                    items.add(FilterAction.ToggleAction(text, bakedGoodsClickedAction))
                }

                if (!filter.dietCategories.contains(DietCategory.VEGETARIAN)) {
                    var text = String.format(resources.getString(R.string.browse_filter_try_prefix),
                        resources.getString(R.string.generic_preference_vegetarian))
                    // Unlike the food toggles, this one clears all diet categories first, so a
                    // list holding any other diet ends up holding only VEGETARIAN.
                    val vegetarianClickedAction = { view: View ->
                        trackFilterPreview(this, "Vegetarian")
                        filter.dietCategories.clear()
                        filter.dietCategories.add(DietCategory.VEGETARIAN)
                        FilterManager.filterState.dietCategories = filter.dietCategories
                        AppPreferences.saveFilterState(FilterManager.filterState)
                    }
                    items.add(FilterAction.ToggleAction(text, vegetarianClickedAction))
                }
            }

            // Clear-all is offered in both bucket and non-bucket mode whenever any filter or
            // search text is active, and is placed last.
            if (filter.hasActiveFilters() || filter.hasSearchText()) {
                val text = resources.getString(R.string.browse_filter_clear_all)
                val clearAction: (View) -> Unit = { view: View ->
                    onClearFilter?.invoke()
                }
                items.add(FilterAction.TextAction(text, clearAction))
            }

        }
        (adapter as FilterListAdapter).items = items
        (adapter as FilterListAdapter).notifyDataSetChanged()
    }
}
