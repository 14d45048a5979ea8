/*
 * Request for payment methods, with a user id that defaults to null.
 */
package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsRequest(val userId: String? = null)
