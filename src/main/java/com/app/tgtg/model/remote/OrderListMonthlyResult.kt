package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class OrderListMonthlyResult(val currentServerTime: String? = null)
