/*
 * Login request naming a provider and its token; both are required.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class LoginByThirdPartyRequest(val provider: String, val token: String)
