package handlers

import app.bottomsheet.FeedbackBottomSheet

/** Closes the feedback sheet once its thank-you state has been shown for a while. */
class AutoAdvanceRunnable(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        (target as FeedbackBottomSheet).dismiss()
    }
}
