package com.app.tgtg.model.remote.feedback

/** The screen a feedback sheet asks about; its name is sent with the feedback. */
enum class FeedbackContext {
    DISCOVER
}
