/*
 * Outcomes of redeeming an order, including a redeem attempt outside the redeem period.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
enum class RedeemState {
    SUCCESS,
    ALREADY_REDEEMED,
    NOT_REDEEMABLE,
    OUTSIDE_REDEEM_PERIOD
}
