/*
 * Orders request with a user id that may be null and an optional paging window.
 */
package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.serialization.Serializable

@Serializable
data class ListOrdersRequest(val userId: String?, val paging: Paging? = null)
