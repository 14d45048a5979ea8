/*
 * Refund choices: pay the money back to the original payment, or refuse the refund.
 */
package com.app.tgtg.model.remote.support

import kotlinx.serialization.Serializable

@Serializable
enum class RefundType {
    ORIGINAL_PAYMENT,
    REFUSE_REFUND
}
