package helpdesk

import android.view.View
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.ContactUserType

/** "I still need help": contact us with a general question, about the section's order if any. */
class NeedHelpClickListener(private val activity: AnswerActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val order = activity.viewModel.faq?.order
        val entryData = if (order != null) ContactUsEntryData(order) else ContactUsEntryData(ContactReason.CONSUMER_GENERAL_QUESTION)
        entryData.reason = ContactUserType.CONSUMER
        entryData.fromHelpDesk = true
        activity.viewModel.callback?.openContactUs(entryData)
    }
}
