/*
 * Outcomes of cancelling an order, including a cancel deadline that has passed.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
enum class CancelOrderState {
    SUCCESS,
    ALREADY_CANCELLED,
    CANCEL_DEADLINE_EXCEEDED
}
