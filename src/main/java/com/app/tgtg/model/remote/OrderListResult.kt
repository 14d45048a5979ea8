/*
 * Orders with the server's current time; either field may be absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class OrderListResult(
    val currentServerTime: String? = null,
    val orderList: List<Order>? = null
)
