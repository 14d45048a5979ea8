/*
 * Answers a support ticket's refund offer with its refundingUuid and the chosen RefundType.
 */
package com.app.tgtg.model.remote.support.response

import com.app.tgtg.model.remote.support.RefundType
import kotlinx.serialization.Serializable

@Serializable
data class ConsumerRefundChoiceRequest(val refundingUuid: String?, val type: RefundType)
