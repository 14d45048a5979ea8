/*
 * Response wrapping the voucher entries; a missing list decodes to null rather than an empty list.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.Voucher
import kotlinx.serialization.Serializable

@Serializable
data class VoucherList(val vouchers: List<Voucher>? = null)
