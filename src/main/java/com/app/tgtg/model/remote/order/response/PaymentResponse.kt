package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResponse(
    val paymentId: String? = null,
    val orderId: String? = null
)
