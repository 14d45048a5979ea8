/*
 * Export request with an email, an advertising id and an auth token; all three may be null.
 */
package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.Serializable

@Serializable
data class ExportUserRequest(val email: String?, val advertisingId: String?, val authToken: String?)
