package com.app.tgtg.model.remote.feedback.request

import kotlinx.serialization.Serializable

/** Feedback on a screen: [rating] and [context] are the names of the sheet's enums. */
@Serializable
data class UserFeedbackRequest(
    val userId: String?,
    val rating: String,
    val context: String,
    val experiment: String,
    val comment: String
)
