package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/** Asks for every bucket of the discover feed around [origin]. */
@Serializable
data class DiscoverAllBucketsRequest(
    val userId: String? = null,
    val origin: LatLngInfo? = null,
    val radius: Double? = null,
    val supportedBuckets: List<SupportedBucket> = emptyList()
)
