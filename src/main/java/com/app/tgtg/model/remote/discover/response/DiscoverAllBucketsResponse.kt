/*
 * The discover feed's buckets, empty when absent, with the items' availability status.
 */
package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

@Serializable
data class DiscoverAllBucketsResponse(
    val discoverBuckets: List<DiscoverBucket> = emptyList(),
    val itemAvailabilityStatus: String? = null
)
