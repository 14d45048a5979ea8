/*
 * Serializable response with one CO2e figure, 0.0 when the field is absent.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

@Serializable
data class Co2eSavedResponse(val co2eSaved: Double = 0.0)
