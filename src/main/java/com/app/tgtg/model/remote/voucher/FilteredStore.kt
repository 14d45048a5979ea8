/*
 * Serializable store entry whose name is null when the JSON omits it.
 */
package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

@Serializable
data class FilteredStore(val name: String? = null)
