package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Tracking and analytics events of the logged-in user. */
@Serializable
data class TrackingEventsRequest(val events: List<JsonObject> = emptyList())
