/*
 * Response with one state string, null when the JSON omits it.
 */
package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

@Serializable
data class AddVoucherResponse(val state: String? = null)
