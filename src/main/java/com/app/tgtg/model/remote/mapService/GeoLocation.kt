/*
 * A latitude and longitude pair; both are required, and neither has a default.
 */
package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.Serializable

@Serializable
data class GeoLocation(val latitude: Double, val longitude: Double)
