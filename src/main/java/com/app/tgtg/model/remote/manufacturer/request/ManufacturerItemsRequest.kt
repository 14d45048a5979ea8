/*
 * Request for manufacturer items, with an optional user id and an optional paging window.
 */
package com.app.tgtg.model.remote.manufacturer.request

import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.serialization.Serializable

@Serializable
data class ManufacturerItemsRequest(val userId: String? = null, val paging: Paging? = null)
