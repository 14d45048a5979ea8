package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/** A time window as two date-time strings. */
@Serializable
data class PickupInterval(
    val intervalStart: String? = null,
    val intervalEnd: String? = null
) : java.io.Serializable
