package com.app.tgtg.model.remote.mapService.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/** Searches places matching [query], near [location] when given. */
@Serializable
data class LocationRequest(
    var location: LatLngInfo? = null,
    var query: String? = null
)
