package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/** The address of a pickup location. */
@Serializable
data class Address(
    val streetAddress: String? = null,
    val city: String? = null,
    val county: String? = null,
    val postalCode: String? = null,
    val stateOrProvince: String? = null,
    val pickupCountry: PickupCountry? = null
) : java.io.Serializable
