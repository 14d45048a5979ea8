/*
 * The places found by a search; the list is null when the server omits it.
 */
package com.app.tgtg.model.remote.mapService.response

import com.app.tgtg.model.remote.mapService.Locations
import kotlinx.serialization.Serializable

@Serializable
data class SearchLocationResponse(val locations: List<Locations>? = null)
