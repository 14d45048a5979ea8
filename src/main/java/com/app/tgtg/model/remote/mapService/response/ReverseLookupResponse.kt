package com.app.tgtg.model.remote.mapService.response

import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.mapService.Locations
import kotlinx.serialization.Serializable

/** The places and the address at a geo location. */
@Serializable
data class ReverseLookupResponse(
    val locations: List<Locations>? = null,
    val address: Address? = null
)
