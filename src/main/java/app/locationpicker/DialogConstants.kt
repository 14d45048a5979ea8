package app.locationpicker

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.b0_2
import utils.ViewHelpers
import app.map.MapAdapter
import app.map2.ClusterRendererFactory
import com.app.tgtg.R
import com.app.tgtg.model.remote.mapService.Locations
import formatting.PriceFormatter
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import map.model.CameraUpdateParams
import map.model.LatLngBoundsInfo
import map.view.MapController
import order.dao.LocationStore
import map.view.LatLng2
import preferences.AppPreferences
import kotlin.math.roundToInt
import com.app.tgtg.model.remote.item.LatLngInfo

/**
 * The location picker's view (layout `location_picker_view`): the search field with its progress
 * and error, the result list with its hint, "use my current location", the picked place, the
 * radius box (label and slider) and the confirm button. [fragment] drives it.
 */
class DialogConstants @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    lateinit var viewFragment: LocationPickerFragment

    /** The picker's sheet over the map; null while the map is not shown. */
    @JvmField
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    @JvmField
    var suggestionAdapter: ArrayAdapter<*>? = null

    @JvmField
    var keyboardVisible = false

    @JvmField
    var markerOffset = 0.0

    lateinit var locationAdapter: LocationAdapter

    /** Whether a place is picked, so a radius can be chosen around it. */
    var isDistanceEnabled = false

    /** The chosen radius in km (the slider reads miles where miles are used). */
    var selectedDistance = if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(DEFAULT_DISTANCE.toDouble()) else DEFAULT_DISTANCE_KM.toDouble()

    var radiusCircleId: String? = null

    /** The picker's map; set once Play services hand it over (never where they are missing). */
    lateinit var mapAdapter: MapController

    /** The stores' pins, with the map. */
    private var storeMarkers: ClusterManager<ClusterItem>? = null

    private val cache = SparseArray<View>()

    fun findCachedView(id: Int): View? {
        cache[id]?.let { return it }
        val view = findViewById<View>(id) ?: return null
        cache.put(id, view)
        return view
    }

    fun init(fragment: LocationPickerFragment) {
        this.viewFragment = fragment
        val searchField = findCachedView(R.id.searchField) as EditText
        searchField.doAfterTextChanged { fragment.onSearchTextChanged(it?.toString() ?: "") }
        (findCachedView(R.id.locationList) as ListView).setOnItemClickListener { _, _, position, _ ->
            fragment.onPlaceChosen(locationAdapter.getItem(position)!!)
        }
        ViewHelpers.setOnSafeClickListener(findCachedView(R.id.currentLocationButton)!!) { LocationPermissionConsumer(this, 1).accept(it) }
        ViewHelpers.setOnSafeClickListener(findCachedView(R.id.confirmButton)!!) { fragment.confirm() }

        val slider = findCachedView(R.id.distanceSlider) as Slider
        // The slider starts at the radius saved before (in its own unit), else at the default.
        val saved = AppPreferences.getSearchRadius()
        val start = if (saved > 0) (if (PriceFormatter.isImperial()) saved / ViewHelpers.milesToKm(1.0) else saved).roundToInt().coerceIn(1, 30) else if (PriceFormatter.isImperial()) DEFAULT_DISTANCE else DEFAULT_DISTANCE_KM
        if (saved > 0) selectedDistance = saved
        slider.value = start.toFloat()
        (findCachedView(R.id.distanceLabel) as TextView).text = formatDistance(start)
        slider.addOnChangeListener(DistanceSliderListener2(this))
        slider.addOnChangeListener { _, value, _ -> selectedDistance = if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(value) else value.toDouble() }
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        (findCachedView(R.id.pickerMap) as MapView).let { mapView ->
            mapView.onCreate(null)
            mapView.getMapAsync { map ->
                mapAdapter = MapAdapter(map)
                slider.addOnSliderTouchListener(DistanceSliderListener(this))
                // The stores, one pin each, clustered where they crowd; each time the camera
                // settles, those in view are drawn (once a place is picked).
                val manager = ClusterManager<ClusterItem>(context, map)
                manager.renderer = ClusterRendererFactory(context, map, manager).createLocationPickRenderer { map.cameraPosition.zoom }
                storeMarkers = manager
                mapAdapter.setOnCameraIdle {
                    manager.onCameraIdle()
                    MarkersInBoundsFilter(fragment).invoke(fragment.markers)
                }
                // The map opens on the location saved before (none yet: the map stays as it is).
                val saved = LocationStore.getLocation()
                if (saved.latitude != 0.0 && saved.longitude != 0.0) {
                    LocationConsumer(fragment.viewModel, b0_2(0, this)).accept(saved)
                }
            }
        }
        findCachedView(R.id.distancePickerBox)?.visibility = View.GONE
        findCachedView(R.id.confirmButton)?.isEnabled = false
    }

    /** Moves the map to the picked [place]; there the radius is drawn around it, as letting go of the slider does. */
    fun centerOn(place: LatLngInfo) {
        if (::mapAdapter.isInitialized) mapAdapter.animateToLatLng(LatLng2(place.latitude, place.longitude), null,
            { DistanceSliderListener(this).onStopTrackingTouch(findCachedView(R.id.distanceSlider) as Slider) }, {})
    }

    /** Moves the map's camera to [params] (the map is there: only the map hands this on). */
    fun moveCamera(params: CameraUpdateParams) {
        mapAdapter.moveCamera(params, (params.zoom ?: 15).toFloat())
    }

    /** The part of the map in view; null without the map. */
    fun getBounds(): LatLngBoundsInfo? = if (::mapAdapter.isInitialized) mapAdapter.getCurrentCamera() else null

    /** The stores' pins on the map: [markers] (those in view), in place of the ones before. */
    fun setMarkerOnMap(markers: List<LatLngInfo>) {
        val manager = storeMarkers ?: return
        manager.clearItems()
        manager.addItems(markers.map { StoreMarker(it) })
        manager.cluster()
    }

    /** A store's pin on the picker's map. */
    class StoreMarker(private val location: LatLngInfo) : ClusterItem {
        override fun getPosition(): LatLng = LatLng(location.latitude, location.longitude)
        override fun getTitle(): String? = null
        override fun getSnippet(): String? = null
        override fun getZIndex(): Float? = null
    }

    /** Shows [name] as the picked place and opens the radius box. */
    fun showPickedPlace(name: String) {
        (findCachedView(R.id.pickedPlace) as TextView).text = name
        findCachedView(R.id.pickedPlace)?.visibility = View.VISIBLE
        isDistanceEnabled = true
        LocationPermissionConsumer(this, 0).accept(null)
        viewFragment.refresh()
    }

    fun setEmptyVisible(visible: Boolean) {
        findCachedView(R.id.emptyHint)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setListVisible(visible: Boolean) {
        findCachedView(R.id.locationList)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHintForList(@StringRes hint: Int) {
        (findCachedView(R.id.emptyHint) as TextView).setText(hint)
    }

    fun clearSearch() {
        (findCachedView(R.id.searchField) as EditText).setText("")
    }

    fun onKeyboardShown() {
        findCachedView(R.id.currentLocationButton)?.visibility = View.GONE
    }

    fun onKeyboardHidden() {
        findCachedView(R.id.currentLocationButton)?.visibility = View.VISIBLE
    }

    /** The rows of the search's result list: each place's name. */
    class LocationAdapter(context: Context, locations: List<Locations>) :
        ArrayAdapter<Locations>(context, R.layout.location_picker_row, ArrayList(locations)) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = (convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.location_picker_row, parent, false)) as TextView
            row.text = getItem(position)?.displayName
            return row
        }
    }

    companion object {
        /** The radius the app assumes until one is saved, as the location bar shows it: 5 mi, or 10 km. */
        const val DEFAULT_DISTANCE = 5
        const val DEFAULT_DISTANCE_KM = 10

        /** The slider's value with its unit: miles where miles are used, else km. */
        @JvmStatic
        fun formatDistance(distance: Int): String = if (PriceFormatter.isImperial()) "$distance mi" else "$distance km"
    }
}
