/*
 * Deletion request carrying an advertising id and an auth token; both may be null.
 */
package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserRequest(val advertisingId: String?, val authToken: String?)
