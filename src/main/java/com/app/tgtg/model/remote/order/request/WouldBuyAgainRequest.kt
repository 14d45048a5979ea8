/*
 * Carries a single would-buy-again answer, either true or false.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

@Serializable
data class WouldBuyAgainRequest(val wouldBuyAgain: Boolean)
