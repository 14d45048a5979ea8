package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class OrderListMonthlyResult(
    val currentServerTime: String? = null,
    /** The orders of the page, by month of purchase, newest month first. */
    val orderMonths: List<OrderMonth>? = null
)

/** The orders bought in [month] ("2026-12"), newest first. */
@Serializable
data class OrderMonth(val month: String, val orders: List<Order> = emptyList())
