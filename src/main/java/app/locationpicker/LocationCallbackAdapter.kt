/*
 * Bridges location callbacks to a suspended caller: losing availability or receiving a non-null
 * fix stops provider updates and resumes the continuation, with null or with the fix.
 */
package app.locationpicker

import android.location.Location
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import location.LocationCallback
import map.view.LatLng2

class LocationCallbackAdapter(
    private val manager: LocationMapManager,
    private val continuation: CancellableContinuation<LatLng2?>,
) : LocationCallback {

    override fun onLocationAvailabilityChanged(locationAvailable: Boolean) {
        if(!locationAvailable) {
            manager.locationProvider.stopUpdates()
            // Skipped once the continuation is resumed or cancelled, since it may resume only
            // once.
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }

    override fun onLocationChanged(location: Location?) {
        location?.let { it ->
            manager.locationProvider.stopUpdates()
            manager.location = LatLng2(it.latitude, it.longitude)
            if (continuation.isActive) {
                continuation.resume(manager.location)
            }
        }
    }
}
