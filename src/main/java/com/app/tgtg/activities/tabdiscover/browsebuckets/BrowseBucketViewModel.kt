/*
 * Loads one filler bucket by type through ItemRepository and exposes the outcome as bucket,
 * loading, error and empty LiveData for the activity to observe. A call to loadFillerBucket raises
 * loading, then a coroutine in viewModelScope fetches the bucket and lowers loading when it ends,
 * whether the fetch succeeded or threw.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import app.analytics.EventTrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import kotlinx.coroutines.launch
import app.repositories.ItemRepository

class BrowseBucketViewModel(
    private val itemRepository: ItemRepository,
    private val analyticsTracker: EventTrackingManager?,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Passed as the item limit on every filler bucket request.
     */
    private val MAX_ITEMS = 50
    private val mutableBucket = MutableLiveData<DiscoverBucket>()
    val bucket: LiveData<DiscoverBucket> = mutableBucket

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = mutableError

    private val mutableEmpty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = mutableEmpty
    var fillerType: String? = null

    fun loadFillerBucket(fillerType: String) {
        this.fillerType = fillerType
        // An empty filler type raises the empty flag, but the request below still runs.
        if (fillerType.isEmpty()) {
            mutableEmpty.value = true
        }
        // Loading is set before the launch call.
        mutableLoading.value = true
        viewModelScope.launch {
            try {
                // bucket is set only on success, so a failed fetch keeps any earlier value and
                // raises error instead.
                mutableBucket.value = itemRepository.getFillerBucket(fillerType, MAX_ITEMS)
                mutableError.value = false
            } catch (e: Exception) {
                mutableError.value = true
            } finally {
                mutableLoading.value = false
            }
        }
    }
}
