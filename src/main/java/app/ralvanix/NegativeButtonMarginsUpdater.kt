/*
 * Sets the activity's negative button bottom margin to the bottom value of the content margins it
 * receives.
 */
package app.ralvanix

import base.BaseActivity

import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity

import util.applyBottomMargin

class NegativeButtonMarginsUpdater(
    private val activity: EmailExplanationActivity
) : Function1<BaseActivity.ContentMargins, Unit> {

    override fun invoke(margins: BaseActivity.ContentMargins) {
        activity.binding.btnNegative.applyBottomMargin(margins.bottom)
    }
}
