/*
 * The user's payment methods as a mutable list, which is null when the server omits it.
 */
package com.app.tgtg.model.remote.payment.response

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsResponse(val paymentMethods: ArrayList<PaymentMethods>? = null)
