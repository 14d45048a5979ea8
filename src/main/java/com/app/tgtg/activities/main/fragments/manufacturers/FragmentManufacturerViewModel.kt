package com.app.tgtg.activities.main.fragments.manufacturers

import adapter.ListEntry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import auth.TokenRefresher
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import order.dao.ErrorSettingsRouter
import order.dao.UserManager

/**
 * The manufacturer (parcel) tab's state: the manufacturers' items loaded page by page from the
 * server, and the paging counters its list reads.
 */
class FragmentManufacturerViewModel(
    val experimentUtils: ExperimentUtils,
    val userRepository: UserRepository,
    val userManager: UserManager,
    val errorSettingsRouter: ErrorSettingsRouter
) : ViewModel() {

    val pageSize = 10

    val firstPage = 0

    /** The page asked for next; moved on before the answer arrives. */
    var page = firstPage

    /** The last page there can be; a short page ends the list earlier. */
    var lastPage = Int.MAX_VALUE

    var reachedEnd = false

    private val loaded = mutableListOf<Item>()

    /** Every item loaded so far, after each page. */
    val itemsLiveData = MutableLiveData<List<ListEntry<Item>>>()

    val loadingLiveData = MutableLiveData<Boolean>()

    /** Set when a page could not be loaded. */
    val errorLiveData = MutableLiveData<Throwable>()

    /** Counts the resets; a load started before the latest one is outdated. */
    var generation = 0
        private set

    /** Starts the list again from the first page. */
    fun reset() {
        // A page asked for before this is not of the list started now.
        generation++
        page = firstPage
        reachedEnd = false
        loaded.clear()
    }

    /** Loads the next page of items (the first one after [reset]); after the last page, nothing. */
    suspend fun getItemsPostLocation() {
        if (reachedEnd) return
        val requested = page
        val started = generation
        // Told while page still names the page being loaded: the loading overlay shows for the first one.
        loadingLiveData.value = true
        page = requested + 1
        try {
            val request = ManufacturerItemsRequest(
                UserManager.getUserId(),
                Paging(requested * pageSize, pageSize)
            )
            val items = TokenRefresher.withToken { experimentUtils.api.getManufacturerItems(request) }.items
            if (started != generation) return
            if (requested == firstPage) loaded.clear()
            loaded.addAll(items)
            if (items.size < pageSize) reachedEnd = true
            itemsLiveData.value = loaded.map { ListEntry(it) }
        } catch (e: Exception) {
            if (started == generation) {
                page = requested
                errorLiveData.value = e
            }
        } finally {
            if (started == generation) loadingLiveData.value = false
        }
    }
}
