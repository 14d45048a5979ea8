package app.orderstatus

/** Helpers around an order's status screens. */
object OrderStatusHelper {

    /** Told by the order rating sheet how the rating went. */
    interface Callback {
        /** A positive rating was sent; [fromHigherStars] when its overall score is 5. */
        fun onAskForReview(fromHigherStars: Boolean)

        /** A negative rating was sent ([success]) or the sheet was closed without one. */
        fun onSubmitFinished(success: Boolean, askForReview: Boolean)
    }
}
