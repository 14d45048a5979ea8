/*
 * Response with one Price, a default Price() when the field is missing.
 */
package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.Serializable

@Serializable
data class MoneySavedResponse(val moneySaved: Price = Price())
