package com.app.tgtg.model.remote.discover.request

import kotlinx.serialization.Serializable

/** A bucket type the app can show, with the display types it knows for it. */
@Serializable
data class SupportedBucket(
    val bucketType: String,
    val displayTypes: List<String> = emptyList()
)
