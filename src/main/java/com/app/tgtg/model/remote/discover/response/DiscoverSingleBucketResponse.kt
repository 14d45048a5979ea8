/*
 * Holds one discover bucket on its own; the bucket is null when the response carries none.
 */
package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

@Serializable
data class DiscoverSingleBucketResponse(val bucket: DiscoverBucket? = null)
