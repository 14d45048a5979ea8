/*
 * Turns a search response into a fresh list adapter and switches between the list and an
 * empty-state hint; a null response changes nothing.
 */
package app.locationpicker

import android.widget.ListView
import com.app.tgtg.R
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse

class SearchResultsHandler(
    private val fragment: LocationPickerFragment
) : (SearchLocationResponse?) -> Unit {
    override fun invoke(it: SearchLocationResponse?) {
        if (it != null) {
            with(fragment.view) {
                // locations is asserted non-null here, so a response with a null list throws
                // before any visibility changes.
                locationAdapter = DialogConstants.LocationAdapter(context, it.locations!!)
                locationAdapter.setNotifyOnChange(true)
                findViewById<ListView>(R.id.locationList).adapter = locationAdapter
                if (it.locations?.isEmpty() == true) {
                    // hasEmptyResults makes repeated empty responses skip this block, so the hint
                    // chosen first stays until a non-empty result clears the flag.
                    if (!fragment.hasEmptyResults) {
                        this.setEmptyVisible(true)
                        this.setListVisible(false)
                        fragment.hasEmptyResults = true
                        if (fragment.searchQuery.isNotEmpty()) {
                            this.setHintForList(R.string.location_picker_no_search_result_found_for_list)
                        } else {
                            this.setHintForList(R.string.location_picker_hint_for_list)
                        }
                    }
                } else {
                    this.setEmptyVisible(false)
                    this.setListVisible(true)
                    fragment.hasEmptyResults = false
                }
            }
        }
    }
}
