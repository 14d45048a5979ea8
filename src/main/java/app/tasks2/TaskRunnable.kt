package app.tasks2

import app.bottomsheet.FeedbackBottomSheet

/** Shows the feedback sheet again, now in its thank-you state, after it was sent. */
class TaskRunnable(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        (target as FeedbackBottomSheet).show()
    }
}
