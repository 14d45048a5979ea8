/*
 * Body with a required code and an optional user id, null by default.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

@Serializable
data class AddVoucherRequest(val code: String, val userId: String? = null)
