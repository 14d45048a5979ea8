package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/** status is VERIFY_EMAIL_CHANGE, EMAIL_VERIFIED or VERIFY_CURRENT_EMAIL. */
@Serializable
data class EmailStatusResponse(
    val current_email: String? = null,
    val pending_email: String? = null,
    val status: String? = null
)
