package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.serialization.Serializable

/** Asks for one bucket of the discover feed (by its filler type), a page at a time. */
@Serializable
data class DiscoverSingleBucketRequest(
    val userId: String? = null,
    val origin: LatLngInfo? = null,
    val radius: Double? = null,
    val bucket: SupportedBucket? = null,
    val fillerType: String? = null,
    val paging: Paging? = null
)
