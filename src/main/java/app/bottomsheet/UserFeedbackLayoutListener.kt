/*
 * One-shot layout listener: on the first layout change of the view it is attached to, it removes
 * itself and sets the feedback button's views to the no-rating state.
 */
package app.bottomsheet

import android.view.View
import com.app.tgtg.customview.UserFeedbackButton
import com.app.tgtg.model.remote.feedback.FeedbackRating

class UserFeedbackLayoutListener(val button: UserFeedbackButton) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed first, so later layout passes don't reset the button to the no-rating state
        // again.
        view.removeOnLayoutChangeListener(this)
        button.setupViews(FeedbackRating.NONE)
    }
}
