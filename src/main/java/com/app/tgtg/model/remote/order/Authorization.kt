/*
 * Ties a provider payload to the provider's name and the checkout id; all three are required.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
data class Authorization(
    val payload: AuthorizationPayload,
    val paymentProviderName: String,
    val checkoutId: String
)
