package app.repositories

import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse

/**
 * Places by name and by coordinates, for the location picker. Every call checks the token first
 * and, after a 401 with a successful refresh, is sent once more.
 */
class LocationRepository(val api: TgtgApi) {

    suspend fun searchLocation(request: LocationRequest): SearchLocationResponse =
        TokenRefresher.withToken { api.searchLocation(request) }

    suspend fun reverseLookup(latitude: Double, longitude: Double): ReverseLookupResponse =
        TokenRefresher.withToken { api.reverseLookupLocation(GeoLocation(latitude, longitude)) }
}
