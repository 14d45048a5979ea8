/*
 * Carries the email address for an order confirmation; the address may be null.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

@Serializable
data class OrderConfirmedEmailRequest(val email: String?)
