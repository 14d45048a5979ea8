package order.dao

import com.app.tgtg.model.remote.item.LatLngInfo
import preferences.AppPreferences

/**
 * Where the location picker keeps its choice: the place (or the device's fix) the offers are
 * looked up around, and the search radius in km.
 */
object LocationStore {

    fun saveLocation(location: LatLngInfo) {
        AppPreferences.saveLocation(location.latitude, location.longitude)
    }

    fun saveRadius(radius: Double) {
        AppPreferences.setRadius(radius)
    }

    fun getLocation(): LatLngInfo = LatLngInfo(AppPreferences.latitude, AppPreferences.longitude)

    fun getRadius(): Double = AppPreferences.getSearchRadius()
}
