/*
 * Login step that polls with the email and the polling id; both are required.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class AuthByRequestPollingIdRequest(val email: String, val requestPollingId: String)
