/*
 * Request body holding only an optional userId, set through a setter that returns the same
 * instance for chaining.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

@Serializable
class ItemRequest {
    private var userId: String? = null

    fun setUserId(userId: String): ItemRequest {
        this.userId = userId
        return this
    }
}
