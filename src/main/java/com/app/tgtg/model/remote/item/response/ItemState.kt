/*
 * An item's availability, decoded from the server by the constant's name.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

@Serializable
enum class ItemState {
    AVAILABLE,
    SOLD_OUT,
    INACTIVE_TODAY
}
