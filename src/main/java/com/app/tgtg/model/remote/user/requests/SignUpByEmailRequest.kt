/*
 * Serializable body of an e-mail, a country ISO code and a newsletter opt-in flag.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class SignUpByEmailRequest(val email: String, val countryIso: String, val newsletterOptIn: Boolean)
