/*
 * Describes an item in detail, with nested rating, allergen and manufacturer info. The price and
 * both pictures are non-null and default to empty instances, so a partial response still decodes.
 */
package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.Serializable

/** What an item is: its id, prices, pictures, rating and the notes shown before buying it. */
@Serializable
data class ItemInformation(
    val itemId: String = "",
    val description: String? = null,
    val displayPrice: Price = Price(),
    val displayValue: Price? = null,
    val coverPicture: Picture = Picture(),
    val logoPicture: Picture = Picture(),
    val averageOverallRating: AverageRating? = null,
    val allergensInfo: AllergensInfo? = null,
    val manufacturerInformation: ManufacturerInformation? = null,
    val packagingOption: PackagingOptions? = null,
    val showSalesTaxes: Boolean? = null
)

/**
 * The rating is 0.0 when the server omits it.
 */
@Serializable
data class AverageRating(val rating: Double = 0.0)

/**
 * shownOnCheckout stays false unless the server sets it; the text and url may be null.
 */
@Serializable
data class AllergensInfo(
    val shownOnCheckout: Boolean = false,
    val description: String? = null,
    val url: String? = null
)

/**
 * Both fields stay null when the server omits them.
 */
@Serializable
data class ManufacturerInformation(
    val estimatedDelivery: String? = null,
    val foodInfoUrl: String? = null
)
