package com.app.tgtg.activities.postpurchase.notification

import androidx.activity.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.PostPurchaseExplanationActivity
import kotlinx.coroutines.launch
import routing.Navigator
import utils.ViewUtils

/**
 * The post-purchase push-notification explanation: turning notifications on stores the opt-in for the user;
 * either answer goes on to the next post-purchase screen.
 */
class NotificationExplanationActivity : PostPurchaseExplanationActivity(
    R.string.postpurchase_notification_explanation_title,
    R.string.postpurchase_notification_explanation_text,
    R.string.postpurchase_notification_explanation_positive
) {

    val viewModel: NotificationExplanationViewModel by viewModels()

    override fun onPositive() {
        launch {
            try {
                viewModel.enablePushNotifications()
            } catch (t: Throwable) {
                ViewUtils.showError(this@NotificationExplanationActivity, t)
                return@launch
            }
            Navigator.navigateOn(this@NotificationExplanationActivity)
        }
    }
}
