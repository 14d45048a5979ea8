/*
 * Drives the post-purchase email prompt. showPrompt fills the view's texts and logs the screen
 * view. The positive button validates the typed email, and skip moves on at once. For a valid
 * email it launches in the given scope and runs three steps in order: updateUser sends the
 * address, navigation starts only after that call returns, and the acceptance event is logged
 * last.
 */
package app.postpurchase.email

import android.app.Activity
import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.R
import utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import routing.Navigator

class EmailPromptPresenter(
    private val view: PostPurchaseEmailPromptView,
    private val model: EmailPromptModelContract,
    private val activity: Activity,
    private val receiptId: String,
    private val destinations: ArrayList<String>,
    private val scope : CoroutineScope
) : EmailPromptPresenterContract {

    override fun positiveBtnClicked() {
        val email = view.enteredEmail
        // Both checks must pass: an empty string shows the error without reaching the validator,
        // and a malformed address shows the same error.
        if (email.isNotEmpty() && !ViewUtils.isInvalidEmail(email)) {
            view.binding.emailError.visibility = View.GONE
            scope.launch {
                model.updateUser(
                    email,
                    receiptId
                )
                Navigator.navigate(
                    activity,
                    receiptId,
                    ArrayList(destinations)
                )
                EventTrackingManager.logEvent(
                    AnalyticsEvent.ACTION_EMAIL_POST_PURCHASE_ACCEPTED,
                    null
                )
            }
        } else {
            // The error is set on each failed attempt, and the prompt stays open for correction.
            view.binding.emailError.text =
                view.context.getString(R.string.postpurchase_email_promt_error_valid_email)
            view.binding.emailError.visibility = View.VISIBLE
        }
    }

    override fun onSkipClicked() {
        // Skipping neither calls the model nor logs an event.
        Navigator.navigate(
            activity,
            receiptId,
            ArrayList(destinations))
    }

    fun showPrompt() {
        view.setTitle(R.string.postpurchase_email_promt_title)
        view.setHint(R.string.postpurchase_email_promt_hint)
        view.setSkipBtnText(R.string.postpurchase_email_promt_skip_button)
        EventTrackingManager.trackScreen(
            AnalyticsEvent.SCREEN_POST_PURCHASE_EMAIL
        )
    }

}
