/*
 * Serializable body of a provider name, a token, a country ISO code and newsletter opt-in, all
 * required.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class SignUpByThirdPartyRequest(val provider: String, val token: String, val countryIso: String, val newsletterOptIn: Boolean)
