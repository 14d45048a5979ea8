/*
 * The manufacturer items returned; a missing list decodes as empty rather than as null.
 */
package com.app.tgtg.model.remote.manufacturer.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.Serializable

@Serializable
data class ManufacturerItemsResponse(val items: List<Item> = emptyList())
