/*
 * Wraps one required order; decoding fails if the order is missing.
 */
package com.app.tgtg.model.remote.order

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

@Serializable
data class OrderResult(val order: Order)
