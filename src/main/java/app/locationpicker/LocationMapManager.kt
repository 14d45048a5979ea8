package app.locationpicker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import location.LocationRepository
import map.view.LatLng2

/**
 * One-shot fixes of the device's location through [locationProvider]; [location] holds the last
 * fix.
 */
class LocationMapManager(
    private val context: Context,
    val locationProvider: LocationRepository,
) {
    var location: LatLng2? = null

    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** The next fix, or null when no provider can give one; with [timeout], null after 15 s. */
    suspend fun requestLocation(timeout: Boolean): LatLng2? =
        if (timeout) withTimeoutOrNull(TIMEOUT_MILLIS) { nextFix() } else nextFix()

    fun saveLocation(latLng: LatLng2) {
        location = latLng
    }

    private suspend fun nextFix(): LatLng2? = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { locationProvider.stopUpdates() }
        locationProvider.startUpdates(context, LocationCallbackAdapter(this, continuation))
    }

    private companion object {
        const val TIMEOUT_MILLIS = 15_000L
    }
}
