/*
 * Request body carrying an unlock code and the user id, which may be null.
 */
package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.Serializable

@Serializable
data class UnlockHiddenStoreRequest(val code: String, val userId: String?)
