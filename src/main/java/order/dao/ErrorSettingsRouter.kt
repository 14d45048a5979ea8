package order.dao

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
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
