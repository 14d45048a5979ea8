package app.locationpicker

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import callbacks.Consumer
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.Locations
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.google.android.gms.maps.MapView
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch
import location.LocationRepository
import order.dao.ErrorSettingsRouter
import app.location.UserLocation

/**
 * The location picker's screen: search a place by name (three characters at least) and pick it
 * from the result list, or take the device's own location (asking for the permission, or sending
 * the user to the settings); then choose the radius and confirm. The choice is saved and handed
 * back to [LocationPickerActivity]'s caller. Its view is a [DialogConstants].
 */
class LocationPickerFragment : HiltBaseFragment() {

    lateinit var errorSettingsRouter: ErrorSettingsRouter
    lateinit var locationRepository: LocationRepository

    val viewModel: LocationPickerViewModel by viewModels()

    private val mapManager by lazy { LocationMapManager(requireContext(), locationRepository) }

    var hasEmptyResults = false
    var searchQuery = ""
    var lastSearchText = ""

    /** The place chosen so far, and whether it is the device's own location. */
    var pickedLocation: LatLngInfo? = null
    var pickedIsCurrentLocation = false

    /** Where the stores are (the picker's map pins those in view once a place is picked). */
    var markers: List<LatLngInfo> = emptyList()

    /** Set when the user was sent to the settings for the location; checked again on return. */
    private var locationRequested = false

    override fun getView(): DialogConstants = super.getView() as DialogConstants

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.location_picker_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val picker = getView()
        picker.init(this)
        viewModel.locationLiveData.observe(viewLifecycleOwner) { SearchResultsHandler(this).invoke(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            picker.findCachedView(R.id.progress)?.visibility = View.GONE
            SearchErrorHandler(this).invoke(error)
        }
        viewModel.markersLiveData.observe(viewLifecycleOwner) { MarkersInBoundsFilter(this).invoke(it) }
        viewModel.loadMarkers()
        viewModel.addressLiveData.observe(viewLifecycleOwner) { address ->
            address.locations?.firstOrNull()?.displayName?.let { picker.showPickedPlace(it) }
        }
        onSearchCleared()
    }

    /** The picker's map view takes the fragment's lifecycle, so the map draws and lets go. */
    private val pickerMap: MapView?
        get() = getView().findCachedView(R.id.pickerMap) as? MapView

    override fun onStart() {
        super.onStart()
        pickerMap?.onStart()
    }

    override fun onPause() {
        pickerMap?.onPause()
        super.onPause()
    }

    override fun onStop() {
        pickerMap?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        pickerMap?.onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        pickerMap?.onResume()
        // Back from the settings: the permission or the location may be on now.
        if (locationRequested) {
            locationRequested = false
            if (mapManager.hasPermission() && errorSettingsRouter.getSettings().isLocationEnabled()) {
                onLocationGranted()
            }
        }
    }

    /** Typed text: three characters or more search, an empty field clears, else a hint. */
    fun onSearchTextChanged(text: String) {
        val picker = getView()
        val error = picker.findCachedView(R.id.searchFieldError) as TextView
        when {
            text.length > 2 -> {
                error.visibility = View.INVISIBLE
                search(text)
            }
            text.isEmpty() -> {
                error.visibility = View.INVISIBLE
                onSearchCleared()
            }
            else -> error.visibility = View.VISIBLE
        }
    }

    fun search(text: String) {
        lastSearchText = text
        searchQuery = text
        val request = LocationRequest()
        val near = LatLngInfo(UserLocation.getLatitude(), UserLocation.getLongitude())
        // A coordinate of exactly 0 counts as unknown: the search is then sent without one.
        if (near.latitude != 0.0 && near.longitude != 0.0) {
            request.location = near
        }
        request.query = text
        getView().findCachedView(R.id.progress)?.visibility = View.VISIBLE
        viewModel.viewModelScope.launch {
            SearchLocationJob(viewModel, request).run()
            if (super.getView() != null) getView().findCachedView(R.id.progress)?.visibility = View.GONE
        }
    }

    /**
     * The search field was emptied: no results, the list's hint instead. That hint answers no
     * search, so the next search that finds nothing still sets its own hint.
     */
    fun onSearchCleared() {
        searchQuery = ""
        hasEmptyResults = false
        SearchResultsHandler(this).invoke(
            com.app.tgtg.model.remote.mapService.response.SearchLocationResponse(emptyList())
        )
        hasEmptyResults = false
    }

    /** A place of the result list was tapped. */
    fun onPlaceChosen(place: Locations) {
        val center = place.mapCenter ?: return
        pickedLocation = center
        pickedIsCurrentLocation = false
        getView().showPickedPlace(place.displayName ?: "")
    }

    /** The permission is there and the location is on: take the device's fix. */
    fun onLocationGranted() {
        getView().findCachedView(R.id.progress)?.visibility = View.VISIBLE
        lifecycleScope.launch {
            mapManager.currentLocation(
                true,
                Consumer { fix ->
                    if (super.getView() == null || fix == null) return@Consumer
                    getView().findCachedView(R.id.progress)?.visibility = View.GONE
                    pickedLocation = fix
                    pickedIsCurrentLocation = true
                    getView().showPickedPlace(getString(R.string.location_picker_your_location))
                    viewModel.reverseLookup(fix)
                },
                Runnable {
                    if (super.getView() == null) return@Runnable
                    getView().findCachedView(R.id.progress)?.visibility = View.GONE
                    Toast.makeText(requireContext(), R.string.location_picker_no_fix, Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    /** The user is sent to the settings for the location. */
    fun onLocationRequested() {
        locationRequested = true
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 1) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same path as a tap with the permission already granted.
            LocationPermissionConsumer(getView(), 1).accept(getView().findCachedView(R.id.currentLocationButton))
        } else {
            showPermissionDenied()
        }
    }

    /** Denied: the permission can only be given in the app's settings now. */
    private fun showPermissionDenied() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.location_picker_permission_title)
            .setMessage(R.string.location_picker_permission_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.location_picker_open_settings, null)
            .create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(PermissionSettingsClickListener(getView(), dialog))
    }

    /** The radius in km of the slider (its miles turned into km in imperial units). */
    fun selectedRadius(): Double = getView().selectedDistance

    /** Saves the choice and returns it to the screen that opened the picker. */
    fun confirm() {
        val location = pickedLocation ?: return
        val radius = selectedRadius()
        viewModel.saveChoice(location, radius, pickedIsCurrentLocation, (getView().findCachedView(R.id.pickedPlace) as TextView).text.toString())
        (requireActivity() as LocationPickerActivity).finishWithLocation(location, radius)
    }

    /** A place was picked: the confirm button, and the map moved to the place (without the map nothing to move). */
    fun refresh() {
        getView().findCachedView(R.id.confirmButton)?.isEnabled = pickedLocation != null
        pickedLocation?.let { getView().centerOn(it) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
