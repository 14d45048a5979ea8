/*
 * Response of a removal; its status string is null when the server omits it.
 */
package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

@Serializable
data class RemoveHiddenStoreResponse(val status: String? = null)
