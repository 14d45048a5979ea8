package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Events of the consent screen, sent before the user has a login. */
@Serializable
data class ConsentScreenEventRequest(val events: List<JsonObject> = emptyList())
