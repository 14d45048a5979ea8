package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

/** An amount of money as [minorUnits] with [decimals] places, e.g. 1250 with 2 is 12.50. */
@Serializable
data class Price(
    val currency: String? = null,
    val minorUnits: Int = 0,
    val decimals: Int = 0
) : java.io.Serializable {
    val value: Double
        get() {
            var amount = minorUnits.toDouble()
            repeat(decimals) { amount /= 10 }
            return amount
        }
}
