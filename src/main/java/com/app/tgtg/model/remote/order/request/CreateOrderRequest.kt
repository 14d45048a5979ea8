package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/** Reserves [itemCount] bags of an item. */
@Serializable
data class CreateOrderRequest(val itemCount: Int)
