package com.app.tgtg.model.remote.mapService

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/** A place found by a location search. */
@Serializable
data class Locations(
    val displayName: String? = null,
    val mapCenter: LatLngInfo? = null
)
