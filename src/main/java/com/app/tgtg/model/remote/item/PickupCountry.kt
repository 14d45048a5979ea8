/*
 * A country as isoCode and countryName; either may be missing and then stays null.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class PickupCountry(
    val isoCode: String? = null,
    val countryName: String? = null
) : java.io.Serializable
