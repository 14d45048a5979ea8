/*
 * Wraps a push token as a JSON object with one token field.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class PushToken(val token: String)
