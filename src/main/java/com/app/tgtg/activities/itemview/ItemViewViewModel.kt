package com.app.tgtg.activities.itemview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import order.dao.LocationStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackingManager
import app.itemview.itemAddedAsFavorite
import app.repositories.ExperimentUtils
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import utils.DateParser
import java.util.concurrent.TimeUnit

/**
 * The item screen's state: the item named by the `item_id` extra, loaded from the server, and its
 * favourite mark.
 */
class ItemViewViewModel(
    val experimentUtils: ExperimentUtils,
    val userManager: UserManager,
    val analytics: EventTrackingManager,
    val savedStateHandle: SavedStateHandle,
    val errorSettingsRouter: ErrorSettingsRouter
) : ViewModel() {

    /** The item on screen. */
    val item = MutableLiveData<Item>()

    /** Same as [item], read by the FOMO countdown. */
    val itemLiveData: LiveData<Item> get() = item

    /** [isFomoEnabled] as the item screen's helpers name it. */
    val fomoEnabled: Boolean get() = isFomoEnabled

    /** True while the item is being fetched. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** Told once, when the item has been loaded the first time (the screen's first-load steps). */
    val itemLoadedEvent = SingleLiveEvent<Boolean>()

    /** Set to false when the item could not be loaded; the screen then tells so and closes. */
    val loadErrorLiveData = MutableLiveData<Boolean>()

    /** The favourite mark the server stored last. */
    val favoriteLiveData = MutableLiveData<Boolean>()

    /** Items with stock around the user, shown when this one is sold out (fetchNearByBucket). */
    val nearbyItemsLiveData = MutableLiveData<List<Item>>()

    var hasNearbyItems = false

    /** Where the user searches from. */
    val locationProvider: LocationStore get() = LocationStore

    /** Set to false just before the screen dispatches a back press. */
    @JvmField
    val backNavigationState = MutableLiveData<Boolean>()

    /** The pickup (for a parcel: delivery) window of the item on screen. */
    val pickupData = Transformations.map(item) { it.pickupInterval }

    /** True when the item on screen has nothing left to buy. */
    val emptyData = Transformations.map(item) { (it.itemsAvailable ?: 0) == 0 }

    /** The header has collapsed into its toolbar (the store's name shows in the bar). */
    var isToolbarCollapsed = false

    /** The content scrolls, so the header collapses and opens again as it scrolls. */
    var canExpandToolbar = true

    /** The collapsed toolbar comes with its store name fading in (set once the screen is laid out for the item). */
    var isToolbarAnimated = false

    /** Set when the item is to be reloaded the next time the screen resumes. */
    var shouldRefresh = false

    /** The manufacturer item screen's details: shown expanded, and animated on the way. */
    var expanded = false
    var animated = false

    /** True when the item's sale ends within the hour: the "order within" bar counts down minutes and seconds. */
    val isFomoEnabled: Boolean
        get() = item.value?.purchaseEnd?.let { DateParser.millisUntil(it) in 1..TimeUnit.HOURS.toMillis(1) } == true

    /** Fetches the item named by `item_id`. */
    fun loadItem() {
        val itemId = savedStateHandle.get<String>("item_id")
        if (itemId == null) {
            loadErrorLiveData.value = false
            return
        }
        loadingLiveData.value = true
        viewModelScope.launch {
            try {
                val first = item.value == null
                item.value = experimentUtils.getItem(itemId)
                if (first) itemLoadedEvent.value = true
            } catch (e: Exception) {
                loadErrorLiveData.value = false
            } finally {
                loadingLiveData.value = false
            }
        }
    }

    /**
     * Flips the favourite mark of [target] and sends it to the server. Only the item on screen
     * reports its new mark to the screen; a nearby store's item shows it on its own heart.
     */
    fun toggleFavorite(target: Item) {
        target.favorite = !target.favorite
        viewModelScope.launch {
            if (target === item.value) itemAddedAsFavorite(target) else runCatching { experimentUtils.updateFavorite(target) }.onFailure {
                target.favorite = !target.favorite
                nearbyItemsLiveData.value = nearbyItemsLiveData.value
            }
        }
    }
}
