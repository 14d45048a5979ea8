/*
 * Login step that sends the email, the polling id and the PIN; all three are required.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class AuthByRequestPinRequest(val email: String, val requestPollingId: String, val requestPin: String)
