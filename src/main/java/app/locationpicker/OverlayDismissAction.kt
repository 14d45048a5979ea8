/*
 * Hides the location overlay now and again once the map reports it has loaded, so a map load
 * happening afterwards still leaves it hidden.
 */
package app.locationpicker

import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay

class OverlayDismissAction(private val view: DialogConstants) : () -> Unit {
    override fun invoke() {
        view.findViewById<LocationPickerOverlay>(R.id.locationOverLay).hide()
        view.mapAdapter.setOnMapLoadedCallback{
            view.findViewById<LocationPickerOverlay>(
                R.id.locationOverLay
            ).hide()
        }
    }
}
