/*
 * Opens the contact-us screen from the edit-data activity with a general consumer question
 * preselected and a right-to-left slide; as a no-argument function it can serve as a click
 * callback.
 */
package profile.edit.handlers

import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import contactus.ContactReason
import contactus.ContactUsEntryData

internal class OpenContactUsAction(private val activity: EditDataActivity) : () -> Unit {

    override fun invoke() {
        val entryData = ContactUsEntryData(subReason = ContactReason.CONSUMER_GENERAL_QUESTION)
        val contactUsIntent = Intent(activity, ContactUsActivity::class.java)
        contactUsIntent.putExtra("entryData", entryData)

        // The activity's onActivityResult receives the outcome under request code 1000.
        activity.startActivityForResult(
            contactUsIntent,
            1000,
        )

        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
    }
}
