/*
 * A coordinate pair; each missing value decodes as 0.0, not as null.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class LatLngInfo(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : java.io.Serializable
