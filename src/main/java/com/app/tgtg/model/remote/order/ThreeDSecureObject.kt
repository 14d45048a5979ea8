package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/** A 3-D Secure challenge of a payment: [payload] is the provider's action as JSON. */
@Serializable
data class ThreeDSecureObject(val payload: String? = null)
