package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.Serializable

/** The created ticket; [refundingUuid] is set when the ticket offers a refund. */
@Serializable
data class ConsumerSupportResponse(val refundingUuid: String? = null) : java.io.Serializable
