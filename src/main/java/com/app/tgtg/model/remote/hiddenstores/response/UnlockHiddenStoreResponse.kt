package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

/** status is "OK" or "ALREADY_UNLOCKED" when the store was unlocked. */
@Serializable
data class UnlockHiddenStoreResponse(val status: String)
