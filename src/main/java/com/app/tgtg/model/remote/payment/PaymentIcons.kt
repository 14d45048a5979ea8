/*
 * The small and large icon lists of a payment method; either list may be null.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

@Serializable
data class PaymentIcons(
    val smallIcons: ArrayList<Icon>? = null,
    val largeIcons: ArrayList<Icon>? = null
)
