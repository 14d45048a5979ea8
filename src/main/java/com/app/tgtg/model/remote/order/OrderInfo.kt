package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/** The state of an order while it is being paid. */
@Serializable
data class OrderInfo(val state: OrderInfoState? = null) {
    @Serializable
    enum class OrderInfoState {
        RESERVED,
        PAID,
        REDEEMED,
        ABORTED,
        USER_ABORTED,
        CANCELLED
    }
}
