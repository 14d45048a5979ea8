/*
 * Stores a non-null marker list on the fragment and, when distance is enabled, shows on the map
 * only those the view model finds inside the view's current bounds.
 */
package app.locationpicker

import com.app.tgtg.model.remote.item.LatLngInfo

class MarkersInBoundsFilter(private val fragment: LocationPickerFragment) :
    (List<LatLngInfo>?) -> Unit {

    override fun invoke(it: List<LatLngInfo>?) {
        if (it != null) {
            fragment.markers = it
            val view = fragment.view
            if (view.isDistanceEnabled) {
                val markersInBounds = fragment.viewModel.getMarkersInBounds(
                    fragment.markers,
                    view.getBounds()
                )
                view.setMarkerOnMap(markersInBounds)
            }
        }
    }
}
