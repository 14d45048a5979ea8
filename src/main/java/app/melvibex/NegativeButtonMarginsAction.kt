/*
 * Applies the bottom value of the given content margins to PhoneExplanationActivity's negative
 * button through ViewUtils.applyMargins.
 */
package app.melvibex

import base.BaseActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity
import utils.ViewUtils

class NegativeButtonMarginsAction(private val activity: PhoneExplanationActivity) : (BaseActivity.ContentMargins) -> Unit {
    override fun invoke(margins: BaseActivity.ContentMargins) {
        ViewUtils.applyMargins(activity.binding.btnNegative, margins.bottom)
    }
}
