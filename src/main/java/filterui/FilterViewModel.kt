package filterui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter.FilterState

/**
 * The filter screen's working copy of the filters ([filterState]); the controls are redrawn from
 * the live data when a part of it is changed elsewhere (the collection time picker).
 */
class FilterViewModel : ViewModel() {
    var filterState = FilterState(false)

    /** Whether [filterState] was taken from the applied filters yet (it outlives a rotation of the screen). */
    var copied = false

    val hideSoldOutLiveData = MutableLiveData<FilterState>()
    val categoryLiveData = MutableLiveData<FilterState>()
    val dietLiveData = MutableLiveData<FilterState>()
    val collectionTimeLiveData = MutableLiveData<FilterState>()
}
