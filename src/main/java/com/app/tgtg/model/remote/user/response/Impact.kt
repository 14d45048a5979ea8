package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.Serializable

/** What the user saved: bags, money and CO2e in kg. */
@Serializable
data class Impact(
    val magicBagCount: Int = 0,
    val moneySaved: Price = Price(),
    val co2eSaved: Double = 0.0
)
