package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** An Adyen payment payload the app builds itself: a stored card of [type] named by [storedPaymentMethodId]. */
@Serializable
data class AdyenCustomPayload(val type: String, val storedPaymentMethodId: String) {
    fun toJson(): String = Json.encodeToString(serializer(), this)
}
