/*
 * Resets the location overlay immediately and registers a map-loaded callback that hides it once
 * the map has finished loading.
 */
package app.locationpicker

import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay

class OverlayResetAction(
    private val view: DialogConstants
) : () -> Unit {
    override fun invoke() {
        view.findViewById<LocationPickerOverlay>(R.id.locationOverLay).reset()
        view.mapAdapter.setOnMapLoadedCallback {
            view.findViewById<LocationPickerOverlay>(R.id.locationOverLay)
                .hide()
        }
    }
}
