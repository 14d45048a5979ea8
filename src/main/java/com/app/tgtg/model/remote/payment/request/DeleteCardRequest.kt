package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.Serializable

/** Deletes the saved payment method named by [cardIdentifier]. */
@Serializable
data class DeleteCardRequest(val cardIdentifier: String)
