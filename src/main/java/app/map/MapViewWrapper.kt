/*
 * Owns a MapView built from the given context and passes each lifecycle call straight to it, so
 * the host must forward those events for the map to render. getMapAsync2 hands the ready GoogleMap
 * to the caller wrapped as a MapController.
 */
package app.map

import android.content.Context
import android.os.Bundle

import com.google.android.gms.maps.MapView

import map.view.MapController
import map.view.MapLifecycle

internal class MapViewWrapper(context: Context) : MapLifecycle {

    private val mapView = MapView(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onStart() {
        mapView.onStart()
    }

    override fun onDestroy() {
        mapView.onDestroy()
    }

    override fun getMapAsync2(onMapReadyCallback: (MapController) -> Unit) {
        // Each callback builds a fresh MapAdapter around the map.
        mapView.getMapAsync {
            onMapReadyCallback(MapAdapter(it))
        }
    }

}
