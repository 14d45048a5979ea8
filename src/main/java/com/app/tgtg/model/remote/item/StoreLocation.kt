package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/** Where a store is: its address, its coordinates and a free-text note. */
@Serializable
data class StoreLocation(
    val information: String? = null,
    val address: Address? = null,
    val latLngInfo: LatLngInfo? = null
) : java.io.Serializable
