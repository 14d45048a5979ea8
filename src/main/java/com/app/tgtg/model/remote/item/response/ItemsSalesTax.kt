package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.Serializable

/** One sales-tax line of a price. */
@Serializable
data class ItemsSalesTax(
    val taxDescription: String? = null,
    val taxAmount: Price? = null
) : java.io.Serializable
