package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/** Sends the payment provider's additional authorization (e.g. a 3-D Secure result). */
@Serializable
data class AdditionalAuthRequest(val token: String, val authorization: AuthorizationPayload)
