package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * What the payment provider handed back for a payment. [type] names the kind of payload
 * (adyenAuthorizationPayload, adyenAdditionalAuthorizationPayload, braintreeAuthorizationPayload,
 * voucherAuthorizationPayload, fakeDoorAuthorizationPayload); the other fields are those of that
 * kind.
 */
@Serializable
data class AuthorizationPayload(
    val saveCard: Boolean = false,
    val paymentType: String? = null,
    val type: String = "",
    val adyenPayload: String? = null,
    val details: String? = null,
    val paymentData: String? = null,
    val braintreeNonce: String? = null,
    val orderId: String? = null
)
