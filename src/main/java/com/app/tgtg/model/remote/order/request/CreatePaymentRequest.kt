/*
 * Payment request wrapping the provider authorization for a checkout.
 */
package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.order.Authorization
import kotlinx.serialization.Serializable

@Serializable
data class CreatePaymentRequest(val authorization: Authorization)
