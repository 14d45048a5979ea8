package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.Serializable

/** A message from a store to support. */
@Serializable
data class BusinessSupportRequest(
    val contactReason: String,
    val message: String
)
