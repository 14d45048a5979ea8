package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/** The state of an order. The local `orders` table stores the constant's name. */
@Serializable
enum class OrderState {
    ACTIVE,
    REDEEMED,
    REFUNDED_OR_CANCELLED,
    UNREDEEMED,
    NOT_COLLECTED,
    SHIPPED
}
