package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.Serializable

/** A support ticket of a consumer, about [orderId] when given, with uploaded [fileUrls]. */
@Serializable
data class ConsumerSupportRequest(
    val contactReason: String,
    val message: String,
    val orderId: String? = null,
    val fileUrls: List<String>? = null
)
