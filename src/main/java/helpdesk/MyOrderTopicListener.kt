/*
 * Builds contact-us entry data for a bad order experience, marked as coming from the help desk and
 * carrying the screen's order id (null when it has none), and starts the contact-us activity for a
 * result.
 */
package helpdesk

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.ContactUserType

/** "My order": opens contact us about a bad order, about the screen's order when it has one. */
class MyOrderTopicListener(private val activity: ChooseTopicActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val entryData = ContactUsEntryData(ContactReason.BAD_ORDER_EXPERIENCE).apply {
            reason = ContactUserType.CONSUMER
            fromHelpDesk = true
            orderId = activity.viewModel.order?.orderId
        }
        activity.startActivityForResult(Intent(activity, ContactUsActivity::class.java).putExtra("entryData", entryData), 1000)
        // Called right after the start so that the new screen slides in from the right.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
