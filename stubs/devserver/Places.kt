// Part of the stand-in for the app's back end (see DevServer): the places the location search and
// the reverse lookup answer from. A test or the start adds the places it needs with addPlace.
package devserver

import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.Locations
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Named places with their coordinates. */
class Places {

    private val places = CopyOnWriteArrayList<Locations>()

    fun addPlace(name: String, latitude: Double, longitude: Double) {
        places.add(Locations(name, LatLngInfo(latitude, longitude)))
    }

    /** The places whose name holds the query (case ignored), nearest to the request's location first. */
    fun search(request: LocationRequest): SearchLocationResponse {
        val query = request.query?.trim().orEmpty()
        if (query.isEmpty()) return SearchLocationResponse(emptyList())
        val found = places.filter { it.displayName.orEmpty().contains(query, ignoreCase = true) }
        val near = request.location
        return SearchLocationResponse(
            if (near == null) found else found.sortedBy { distanceKm(near, it.mapCenter ?: near) }
        )
    }

    /** The place nearest to [location]; none when no place is known. */
    fun lookup(location: GeoLocation): ReverseLookupResponse {
        val at = LatLngInfo(location.latitude, location.longitude)
        val nearest = places.minByOrNull { distanceKm(at, it.mapCenter ?: at) }
        return ReverseLookupResponse(locations = listOfNotNull(nearest))
    }

    private fun distanceKm(a: LatLngInfo, b: LatLngInfo): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return 6371.0 * 2 * atan2(sqrt(h), sqrt(1 - h))
    }
}
