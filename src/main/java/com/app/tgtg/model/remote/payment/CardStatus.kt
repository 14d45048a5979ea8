/*
 * Tells whether a saved card is still active or has expired.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

@Serializable
enum class CardStatus {
    ACTIVE,
    EXPIRED
}
