/*
 * Voucher list entry of id, name and state, each null when absent.
 */
package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

@Serializable
data class Voucher(
    val id: String? = null,
    val name: String? = null,
    val state: VoucherState? = null
)
