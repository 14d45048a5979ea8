/*
 * Carries the state the server returns for an order cancellation.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.CancelOrderState
import kotlinx.serialization.Serializable

/**
 * A reply without a state decodes with state null.
 */
@Serializable
data class CancelOrderResponse(val state: CancelOrderState? = null)
