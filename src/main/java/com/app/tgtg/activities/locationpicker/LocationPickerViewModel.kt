package com.app.tgtg.activities.locationpicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackingManager
import app.repositories.LocationRepository
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import kotlinx.coroutines.launch
import map.model.LatLngBoundsInfo
import order.dao.ErrorSettingsRouter
import order.dao.LocationStore
import order.dao.UserManager
import preferences.AppPreferences

/**
 * The location picker's state: the places a search found ([locationLiveData]), the failure of a
 * search or lookup ([errorLiveData]), the address of a point ([addressLiveData]), where the stores
 * are ([markersLiveData]); saving the choice goes to [LocationStore] and the picked kind of
 * location to the preferences.
 */
class LocationPickerViewModel(
    val repository: LocationRepository,
    val userManager: UserManager,
    val errorSettingsRouter: ErrorSettingsRouter,
    val locationStore: LocationStore,
    val eventTrackingManager: EventTrackingManager,
) : ViewModel() {

    val locationLiveData = MutableLiveData<SearchLocationResponse>()
    val errorLiveData = MutableLiveData<Exception>()
    val addressLiveData = MutableLiveData<ReverseLookupResponse>()
    val markersLiveData = MutableLiveData<List<LatLngInfo>>()

    /** Fetches where the stores are, for the pins of the picker's map. */
    fun loadMarkers() {
        viewModelScope.launch {
            try {
                markersLiveData.value = repository.listBusinessLocations().locations.orEmpty().mapNotNull { it.latLngInfo }
            } catch (exception: Exception) {
                errorLiveData.value = exception
            }
        }
    }

    /** Those of [markers] within [bounds] (none without bounds: no map is shown). */
    fun getMarkersInBounds(markers: List<LatLngInfo>, bounds: LatLngBoundsInfo?): List<LatLngInfo> {
        if (bounds == null) return emptyList()
        return markers.filter {
            it.latitude in bounds.southwest.latitude..bounds.northeast.latitude &&
                it.longitude in bounds.southwest.longitude..bounds.northeast.longitude
        }
    }

    /** Looks up the address of [location] (the device's fix), for the picker's label. */
    fun reverseLookup(location: LatLngInfo) {
        viewModelScope.launch {
            try {
                addressLiveData.value = repository.reverseLookup(location.latitude, location.longitude)
            } catch (exception: Exception) {
                errorLiveData.value = exception
            }
        }
    }

    /**
     * Keeps the choice: [location] with the radius [radius] (km); [isCurrentLocation] tells
     * whether it is the device's own location ("Your location") or a picked place.
     */
    fun saveChoice(location: LatLngInfo, radius: Double, isCurrentLocation: Boolean, name: String) {
        saveLocation(location)
        locationStore.saveRadius(radius)
        AppPreferences.saveLocation(if (isCurrentLocation) YOUR_LOCATION else SELECTED_LOCATION)
        // The place's name, which the location bar of Discover and Browse shows.
        AppPreferences.usersettings.edit().putString(UserManager.currentUser().userId + "_yourlocation", name).apply()
    }

    companion object {
        const val YOUR_LOCATION = "Your location"
        const val SELECTED_LOCATION = "Selected location"

        @JvmStatic
        fun saveLocation(location: LatLngInfo) {
            LocationStore.saveLocation(location)
        }
    }
}
