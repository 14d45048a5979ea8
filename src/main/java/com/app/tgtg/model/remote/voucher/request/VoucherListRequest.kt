/*
 * Body for the voucher list: one optional user id, default null.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

@Serializable
data class VoucherListRequest(val userId: String? = null)
