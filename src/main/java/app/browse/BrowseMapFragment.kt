package app.browse

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.R
import util.isItemAvailable
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import app.map.MapAdapter
import app.map2.ClusterRendererFactory
import app.map2.ItemClusterRenderer
import cluster.ClusterItemImpl
import com.app.tgtg.activities.main.fragments.browse.map.BrowseMapOverlay
import formatting.PriceFormatter
import models.CardState
import preferences.AppPreferences
import map.model.LatLngBoundsInfo
import map.view.LatLng2
import map.view.MapController

/**
 * The Browse tab's map page: a marker per item of the shared list (BrowseViewModel.items) on a
 * Google map centred on the saved location, clustered by ItemClusterRenderer (colours by stock);
 * tapping an item's marker opens its item. The map
 * comes from Google Play services, so where they are missing (as under Robolectric) the page stays
 * without a map.
 */
class BrowseMapFragment : Fragment() {

    val viewModel: BrowseViewModel by activityViewModels()

    var itemListShown = false

    /** Whether an item card is shown over the map, and how; none in this version of the page. */
    var isShowingCard = false
    var previewMode: CardState? = null

    /** The dashed circle over the map showing how far out items are searched; MainActivity updates it on each touch. */
    val radius: BrowseMapOverlay?
        get() = findCachedView(R.id.mapRadiusOverlay) as? BrowseMapOverlay

    /** Set by a tap on an item's marker, so the touch that made it is not taken as a map tap. */
    var isMarkerClicked = false

    /** The user's last known location, if known. */
    @JvmField
    var lastLocation: LatLng2? = null

    /** An area to show in place of the last location, if any. */
    @JvmField
    var bounds: LatLngBoundsInfo? = null

    /** The map, set once Play services hand it over (never where they are missing). */
    lateinit var mapAdapter: MapController

    private var map: GoogleMap? = null
    /** The saved location the camera was last moved to. */
    private var centredOn: LatLng? = null
    private var clusterManager: ClusterManager<ClusterItem>? = null
    private var renderer: ItemClusterRenderer? = null
    private val viewCache = SparseArray<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.browse_map_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCache.clear()
        val mapView = findCachedView(R.id.browseMap) as MapView
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { googleMap ->
            map = googleMap
            mapAdapter = MapAdapter(googleMap)
            radius?.let {
                it.setMap(mapAdapter)
                it.visible = true
            }
            val manager = ClusterManager<ClusterItem>(requireContext(), googleMap)
            val itemRenderer = ClusterRendererFactory(requireContext(), googleMap, manager)
                .createRenderer(true) { googleMap.cameraPosition.zoom }
            manager.renderer = itemRenderer
            manager.setOnClusterItemClickListener { clusterItem ->
                isMarkerClicked = true
                val item = (clusterItem as ClusterItemImpl).item
                // The tapped marker pulses in its stock colour (as onBeforeClusterItemRendered picks it) while its item opens.
                val stock = item.takeIf { isItemAvailable(it) }?.itemsAvailable ?: 0
                itemRenderer.animateMarker(item, if (stock >= 5) "many" else if (stock > 0) "few" else "") {}
                openItem(item)
                true
            }
            googleMap.setOnCameraIdleListener(manager)
            googleMap.setOnMarkerClickListener(manager)
            clusterManager = manager
            renderer = itemRenderer
            moveToLocation()
            showMarkers(viewModel.items.value.orEmpty())
        }
        viewModel.items.observe(viewLifecycleOwner) { showMarkers(it) }
        viewModel.loading.observe(viewLifecycleOwner) { loadRemainingPages() }
    }

    /** Shown, the map holds every item in range: the pages the list has not asked for are loaded too. */
    private fun loadRemainingPages() {
        if (isResumed && viewModel.loading.value != true && viewModel.items.value != null && viewModel.error.value == null && !viewModel.isLastPage) viewModel.loadNextPage()
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache.put(id, found)
        return found
    }

    /**
     * Loads the items again (the filters or the place may have changed); with [recenter] the
     * camera also goes back to the saved location.
     */
    fun refreshMap(recenter: Boolean) {
        viewModel.refresh()
        if (recenter || movedAway()) moveToLocation()
    }

    /** Whether another location was chosen (in the picker) since the camera last went to the saved one. */
    private fun movedAway() = centredOn != LatLng(AppPreferences.latitude, AppPreferences.longitude)

    fun onFilterChanged() {
        refreshMap(true)
    }

    /** The saved location or radius may have changed: centre on it and load its items again. */
    fun refreshLocation() {
        refreshMap(true)
    }

    private fun moveToLocation() {
        val googleMap = map ?: return
        val center = LatLng(AppPreferences.latitude, AppPreferences.longitude)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, DEFAULT_ZOOM))
        centredOn = center
    }

    /** Centres the map on [location] at the page's zoom. */
    fun centerOn(location: LatLng2) {
        val googleMap = map ?: return
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), DEFAULT_ZOOM))
    }

    private fun showMarkers(items: List<Item>) {
        val manager = clusterManager ?: return
        renderer?.clearMarkers()
        manager.clearItems()
        manager.addItems(items.filter { it.store.storeLocation?.latLngInfo != null }.map { ClusterItemImpl(it) })
        manager.cluster()
    }

    private fun openItem(item: Item) {
        PriceFormatter.openItem(requireActivity(), item.information.itemId, source = "Browse_Map")
    }

    override fun onStart() {
        super.onStart()
        (findCachedView(R.id.browseMap) as? MapView)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Back from the tapped marker's item: the marker returns to its resting size.
        if (isMarkerClicked) {
            isMarkerClicked = false
            renderer?.cancelAnimation()
        }
        (findCachedView(R.id.browseMap) as? MapView)?.onResume()
        if (movedAway()) moveToLocation()
        loadRemainingPages()
    }

    override fun onPause() {
        (findCachedView(R.id.browseMap) as? MapView)?.onPause()
        super.onPause()
    }

    override fun onStop() {
        (findCachedView(R.id.browseMap) as? MapView)?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        (findCachedView(R.id.browseMap) as? MapView)?.onDestroy()
        map = null
        clusterManager = null
        renderer = null
        super.onDestroyView()
    }

    companion object {
        const val CLASS_INIT = 0
        private const val DEFAULT_ZOOM = 12f
    }
}
