package location

import android.location.Location

/** What a request for the device's location reports back. */
interface LocationCallback {
    /** False when no location provider is enabled, so no fix will come. */
    fun onLocationAvailabilityChanged(locationAvailable: Boolean)

    fun onLocationChanged(location: Location?)
}
