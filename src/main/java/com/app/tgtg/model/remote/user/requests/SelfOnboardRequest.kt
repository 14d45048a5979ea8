/*
 * Serializable body pairing a required country ISO code with an e-mail address.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class SelfOnboardRequest(val countryIso: String, val email: String)
