package app.orderstatus

import android.content.Context
import android.view.View
import com.google.android.play.core.review.ReviewManagerFactory
import utils.ViewUtils

/** Helpers around an order's status screens. */
object OrderStatusHelper {

    /** Asks for a store review of the app through Play's in-app review flow, over [view]'s screen. */
    fun showReviewPrompt(view: View, context: Context) {
        val activity = ViewUtils.findActivity(context) ?: ViewUtils.findActivity(view.context) ?: return
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnSuccessListener { manager.launchReviewFlow(activity, it) }
    }

    /** Told by the order rating sheet how the rating went. */
    interface Callback {
        /** A positive rating was sent; [fromHigherStars] when its overall score is 5. */
        fun onAskForReview(fromHigherStars: Boolean)

        /** A negative rating was sent ([success]) or the sheet was closed without one. */
        fun onSubmitFinished(success: Boolean, askForReview: Boolean)
    }
}
