/*
 * Gives the shared explanation screen its phone texts and sends the positive answer to the phone
 * prompt.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation

import android.os.Bundle
import app.melvibex.NegativeButtonMarginsAction
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.PostPurchaseExplanationActivity
import routing.Navigator

/** The post-purchase phone explanation: adding a number opens the phone prompt before the remaining screens. */
class PhoneExplanationActivity : PostPurchaseExplanationActivity(
    R.string.postpurchase_phone_explanation_title,
    R.string.postpurchase_phone_explanation_text,
    R.string.postpurchase_phone_explanation_positive
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the layout is set before margins reach
        // NegativeButtonMarginsAction; addDisposable holds the subscription.
        addDisposable(contentMargins().subscribe(NegativeButtonMarginsAction(this)::invoke))
    }

    /**
     * Naming the screen puts the prompt next; "not now" calls navigateOn without a name.
     */
    override fun onPositive() = Navigator.navigateOn(this, "PhonePromptActivity")
}
