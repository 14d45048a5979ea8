/*
 * Only one registration is live at a time. startUpdates first cancels any earlier one, then keeps
 * the manager and listener it registers so stopUpdates can remove exactly that listener. When no
 * provider is on, or the last enabled one is turned off, the callback is told availability is
 * false instead of getting a fix.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * The device's location, from Android's location service: updates from the best enabled provider
 * (GPS, then network) are handed to one [LocationCallback] until [stopUpdates].
 */
class LocationRepository {

    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return PROVIDERS.any { locationManager.isProviderEnabled(it) }
    }

    /** The caller holds the location permission. */
    @SuppressLint("MissingPermission")
    fun startUpdates(context: Context, callback: LocationCallback) {
        // Without this, a second call would leave the first listener registered and both would
        // feed the callbacks.
        stopUpdates()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS wins when both are enabled, because PROVIDERS lists it first.
        val provider = PROVIDERS.firstOrNull { locationManager.isProviderEnabled(it) }
        if (provider == null) {
            callback.onLocationAvailabilityChanged(false)
            return
        }
        val updates = object : LocationListener {
            override fun onLocationChanged(location: Location) = callback.onLocationChanged(location)

            override fun onProviderDisabled(provider: String) {
                // Only the loss of every provider is reported; turning off one of two while the
                // other stays on reports nothing.
                if (PROVIDERS.none { locationManager.isProviderEnabled(it) }) {
                    callback.onLocationAvailabilityChanged(false)
                }
            }

            override fun onProviderEnabled(provider: String) {}

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        manager = locationManager
        listener = updates
        // Zero minimum time and zero minimum distance ask for every update the provider gives,
        // delivered on the main thread.
        locationManager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper())
    }

    fun stopUpdates() {
        listener?.let { manager?.removeUpdates(it) }
        listener = null
        manager = null
    }

    private companion object {
        val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }
}
