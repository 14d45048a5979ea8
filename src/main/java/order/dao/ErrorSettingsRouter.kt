package order.dao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import location.LocationRepository
import preferences.AppPreferences

/**
 * Answers where the user's location stands: whether a location was chosen in the app and whether
 * the system location permission is granted.
 */
class ErrorSettingsRouter(private val context: Context) {

    /** True once a location was chosen (current or picked), false while none is selected. */
    fun isLocationSet(): Boolean = AppPreferences.selectedLocation() != "No selected location"

    /** Read on every call, so a permission changed in the system settings shows at once. */
    fun getPermissionState(): PermissionState = PermissionState(
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    )

    class PermissionState(private val granted: Boolean) {
        fun isGranted(): Boolean = granted
    }

    /** Whether the device's location is switched on (some provider enabled), read on every call. */
    fun getSettings(): LocationSettings = LocationSettings(LocationRepository().isLocationEnabled(context))

    class LocationSettings(private val enabled: Boolean) {
        fun isLocationEnabled(): Boolean = enabled
    }

    /** Opens the system's location settings; the result comes back with request code 123. */
    fun openLocationSettings(activity: Activity) {
        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 123)
    }

    companion object {
        @Volatile
        private var instance: ErrorSettingsRouter? = null

        @JvmStatic
        fun getInstance(context: Context): ErrorSettingsRouter =
            instance ?: synchronized(this) {
                instance ?: ErrorSettingsRouter(context.applicationContext).also { instance = it }
            }
    }
}
