/*
 * The outcome of a redeem call; state is null when omitted.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.RedeemState
import kotlinx.serialization.Serializable

@Serializable
data class RedeemResponse(val state: RedeemState? = null)
