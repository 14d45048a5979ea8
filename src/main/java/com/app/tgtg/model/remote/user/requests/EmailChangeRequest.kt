/*
 * Carries the new email address for an email change; it is required.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

@Serializable
data class EmailChangeRequest(val newEmail: String)
