package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.StoreLocation
import kotlinx.serialization.Serializable

/** All business locations for the location picker. */
@Serializable
data class StoreLocationListResult(val locations: List<StoreLocation>? = null)
