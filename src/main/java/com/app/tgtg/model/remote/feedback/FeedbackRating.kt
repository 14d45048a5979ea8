package com.app.tgtg.model.remote.feedback

/** The answer chosen on a feedback sheet; its name is sent with the feedback. NONE until one is chosen. */
enum class FeedbackRating {
    NONE,
    BAD,
    NEUTRAL,
    GOOD
}
