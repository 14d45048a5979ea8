/*
 * Resolves the user's location from the stored location type: "Your location" asks for a fresh fix
 * when permitted, "Selected location" returns saved coordinates, and any other type throws.
 */
package app.locationpicker

import com.app.tgtg.model.remote.item.LatLngInfo
import exceptions.LocationUnavailableException
import map.view.LatLng2
import preferences.AppPreferences

@Throws(LocationUnavailableException::class)
suspend fun LocationMapManager.userLocation(): LatLngInfo {
    if (AppPreferences.locationType.equals("Your location", ignoreCase = true)) {
        if (hasPermission()) {
            val requestCurrentLocation: LatLng2? = try {
                requestLocation(false)
            } catch (e: Throwable) {
                // The flag passed is whether permission is now missing, checked again after the
                // failure.
                throw LocationUnavailableException(!hasPermission())
            }
            if(requestCurrentLocation == null){
                // A null fix yields 0.0, 0.0 and saves nothing.
                return LatLngInfo(0.0, 0.0)
            }
            else {
                val it: LatLng2 = requestCurrentLocation
                // A real fix is saved on the manager and in AppPreferences before being returned.
                saveLocation(it)
                val latLngInfo = LatLngInfo(it.latitude, it.longitude)
                AppPreferences.saveLocation(latLngInfo.latitude, latLngInfo.longitude)
                return latLngInfo
            }
        } else {
            throw LocationUnavailableException(!hasPermission())
        }
    } else if (AppPreferences.locationType.equals("Selected location", ignoreCase = true)) {
        return LatLngInfo(AppPreferences.selectedLatitude,
            AppPreferences.selectedLongitude)
    } else {
        throw LocationUnavailableException(false)
    }
}
