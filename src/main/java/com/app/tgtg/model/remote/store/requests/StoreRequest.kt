/*
 * Store request whose only field, the user id, defaults to null.
 */
package com.app.tgtg.model.remote.store.requests

import kotlinx.serialization.Serializable

@Serializable
data class StoreRequest(val userId: String? = null)
