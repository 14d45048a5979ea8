package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/** [pollingId] names the login that waits for the link sent by e-mail. */
@Serializable
data class EmailAuthenticateResponse(val state: String? = null, val pollingId: String? = null)
