/*
 * Returns the identifier of a saved payment method, or null when the server omits it.
 */
package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.Serializable

@Serializable
data class BiometricsResponse(val savedPaymentMethodIdentifier: String? = null)
