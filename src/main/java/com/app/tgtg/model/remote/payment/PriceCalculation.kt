package com.app.tgtg.model.remote.payment

import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import kotlinx.serialization.Serializable

/** The price of [quantity] bags of an item, with its taxes. */
@Serializable
data class PriceCalculation(
    val quantity: Int,
    val priceIncludingTaxes: Price,
    val priceExcludingTaxes: Price? = null,
    val salesTaxes: List<ItemsSalesTax>? = null,
    val totalAppliedTaxes: Price? = null
)
