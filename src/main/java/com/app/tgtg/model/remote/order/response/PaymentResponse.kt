package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

/**
 * A payment of an order: [state] tells whether the provider has paid it yet, and a FAILED payment
 * tells why in [failureReason] (TIME_OUT, DECLINED, PAYMENT_METHOD_EXPIRED, CARD_NOT_SUPPORTED …).
 */
@Serializable
data class PaymentResponse(
    val paymentId: String? = null,
    val orderId: String? = null,
    val state: PaymentStatus? = null,
    val failureReason: String? = null
) {
    @Serializable
    enum class PaymentStatus {
        PENDING,
        PAID,
        FAILED
    }
}
