/*
 * Opens the contact-us screen for the order held by a rating card. The order goes in as
 * ContactUsEntryData under "entryData", and the screen starts for result code 1000.
 */
package app.discover

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import contactus.ContactUsEntryData
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import dagger.hilt.android.internal.managers.f_2

class ContactUsClickListener(
    private val contactButton: Button,
    private val holder: RatingCardView
) : Function1<View, Unit> {
    override fun invoke(clickedView: View) {
        val activity = f_2.b(contactButton.context) as Activity
        holder.order.let {
            val entryData = ContactUsEntryData(it)
            activity.startActivityForResult(Intent(activity, ContactUsActivity::class.java).apply {
                putExtra("entryData", entryData)
            }, 1000)
            // The transition is overridden right after starting, so the new screen slides in from
            // the right instead of using the default animation.
            activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }
}
