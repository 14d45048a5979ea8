/*
 * Body carrying only an optional user id, null by default.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

@Serializable
data class VoucherFilterRequest(val userId: String? = null)
