package helpdesk

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.ContactUserType
import order.dao.UserManager

/**
 * The answer's button, by the question's action: 6 suggest a store (contact us), 7 contact us about
 * the section's order, 8 sign up a store, 9 the career site, 10 the education site, 11 privacy.
 */
class PositiveClickListener(private val activity: AnswerActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val callback = activity.viewModel.callback ?: return
        when (activity.viewModel.selectedTopic.actionType) {
            6 -> callback.openContactUs(ContactUsEntryData(ContactReason.STORE_SUGGESTION).apply {
                reason = ContactUserType.CONSUMER
                fromHelpDesk = true
            })
            7 -> NeedHelpClickListener(activity).invoke(p1)
            8 -> callback.openStoreSignup()
            9 -> UserManager.settings().careersUrl?.let { callback.openCareer(R.string.helpdesk_btn_go_to_career_site, it) }
            10 -> UserManager.settings().educationUrl?.let { callback.openCareer(R.string.helpdesk_btn_go_to_education_site, it) }
            11 -> callback.openPrivacy()
        }
    }
}
