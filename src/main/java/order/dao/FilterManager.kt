/*
 * Keeps one in-memory FilterState for the process. It is loaded from saved preferences on first
 * read. Every other accessor goes through filterState, so they all see the same object.
 */
package order.dao

import app.filter.FilterState
import preferences.AppPreferences

/** The Browse tab's current filters ([filterState]), first read from the saved ones. */
object FilterManager {

    @JvmField
    val instance: FilterManager = this

    private var state: FilterState? = null

    /**
     * Once state is set it never goes back to null, so preferences are read at most once. With
     * nothing saved, FilterState(false) is cached instead.
     */
    var filterState: FilterState
        get() = state ?: (AppPreferences.loadFilterState() ?: FilterState(false)).also { state = it }
        set(value) {
            state = value
        }

    var currentFilter: FilterState
        /**
         * Renamed for the JVM because the getter's default name would clash with
         * getCurrentFilter().
         */
        @JvmName("currentFilterState") get() = filterState
        set(value) {
            filterState = value
        }

    fun getCurrentFilter(): FilterState = filterState

    val filter: FilterState
        get() = filterState

    /** The search text of the filters. */
    val searchQuery: String
        get() = filterState.searchText

    fun hasActiveFilters(): Boolean = filterState.hasActiveFilters()

    fun hasActiveSearch(): Boolean = filterState.hasSearchText()
}
