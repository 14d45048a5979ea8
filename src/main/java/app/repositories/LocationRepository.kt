package app.repositories

import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse

/**
 * Places by name and by coordinates, and where the stores are, for the location picker. Every call checks the token first
 * and, after a 401 with a successful refresh, is sent once more.
 */
class LocationRepository(val api: TgtgApi) {

    suspend fun searchLocation(request: LocationRequest): SearchLocationResponse =
        TokenRefresher.withToken { api.searchLocation(request) }

    /** Where every store is, for the pins of the picker's map. */
    suspend fun listBusinessLocations(): StoreLocationListResult =
        TokenRefresher.withToken { api.listBusinessLocations() }

    suspend fun reverseLookup(latitude: Double, longitude: Double): ReverseLookupResponse =
        TokenRefresher.withToken { api.reverseLookupLocation(GeoLocation(latitude, longitude)) }
}
