/*
 * Gives the shared explanation screen its e-mail texts and sends the positive answer to the e-mail
 * prompt.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation

import android.os.Bundle
import app.ralvanix.NegativeButtonMarginsUpdater
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.PostPurchaseExplanationActivity
import routing.Navigator

/** The post-purchase e-mail explanation: adding an e-mail opens the e-mail prompt before the remaining screens. */
class EmailExplanationActivity : PostPurchaseExplanationActivity(
    R.string.postpurchase_email_explanation_title,
    R.string.postpurchase_email_explanation_text,
    R.string.postpurchase_email_explanation_positive
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the layout is set before margins reach
        // NegativeButtonMarginsUpdater; addDisposable holds the subscription.
        addDisposable(contentMargins().subscribe(NegativeButtonMarginsUpdater(this)::invoke))
    }

    /**
     * Naming the screen puts the prompt next; "not now" calls navigateOn without a name.
     */
    override fun onPositive() = Navigator.navigateOn(this, "EmailPromptActivity")
}
