package com.app.tgtg.model.remote.order.response

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

/** The outcome of a reservation; [order] is the reserved order when [state] is SUCCESS. */
@Serializable
data class CreateOrderResponse(
    val state: CreateOrderState? = null,
    val order: Order? = null
) {
    @Serializable
    enum class CreateOrderState {
        SUCCESS,
        USER_BLOCKED,
        SALE_CLOSED,
        SOLD_OUT,
        OVER_USER_LIMIT,
        INSUFFICIENT_STOCK
    }
}
