/*
 * Serializable response holding an optional abort state, null when the field is missing.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.AbortState
import kotlinx.serialization.Serializable

@Serializable
data class AbortOrderResponse(val state: AbortState? = null)
