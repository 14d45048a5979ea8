/*
 * Requests a location from the manager and reports on the main dispatcher: callback gets a
 * LatLngInfo on success, and onFailed runs otherwise.
 */
package app.locationpicker

import callbacks.Consumer
import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import map.view.LatLng2

suspend fun LocationMapManager.currentLocation(
    timeout: Boolean,
    callback: Consumer<LatLngInfo?>?,
    onFailed: Runnable?,
) {
    val requestCurrentLocation: LatLng2? =
    try {
        requestLocation(timeout)
    } catch (e: Throwable) {
        // Any Throwable, cancellation included, becomes null here, so it takes the onFailed path.
        null
    }
    if (requestCurrentLocation != null) {
        withContext(Dispatchers.Main) {
            callback?.accept(LatLngInfo(requestCurrentLocation.latitude, requestCurrentLocation.longitude))
        }
    } else {
        withContext(Dispatchers.Main) {
            onFailed?.run()
        }
    }
}
