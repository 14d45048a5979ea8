/*
 * Status of a card deletion; it is null when the server omits it.
 */
package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.Serializable

@Serializable
data class DeleteCardResponse(val status: String? = null)
