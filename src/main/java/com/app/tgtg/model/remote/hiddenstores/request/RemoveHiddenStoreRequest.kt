/*
 * Request body naming a store to remove, plus the user id, which may be null.
 */
package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoveHiddenStoreRequest(val storeId: String, val userId: String?)
