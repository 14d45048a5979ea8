package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/** [cached] tells the server that the app already holds earlier price calculations. */
@Serializable
data class GetPriceCalculationsRequest(val cached: Boolean, val userId: String)
