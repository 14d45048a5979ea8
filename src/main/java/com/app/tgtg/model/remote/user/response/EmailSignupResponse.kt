/*
 * Response whose state and polling id each decode to null when absent.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

@Serializable
data class EmailSignupResponse(val state: String? = null, val pollingId: String? = null)
