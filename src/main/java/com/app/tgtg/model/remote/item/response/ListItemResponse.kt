/*
 * A page of listed items; a missing list decodes as empty, not as null.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

@Serializable
data class ListItemResponse(val items: List<Item> = emptyList())
