/*
 * Reacts to the result of an email change request; a null event does nothing. On success it
 * branches on the event's action. Dialog shows a confirmation popup naming the typed address,
 * AlertDialogOnBackPressed refreshes the status, and Focus opens the profile screen when the
 * user's email is already verified. Each refresh passes 1 to fetchEmailStatus. On failure it shows
 * an error popup whose negative button runs the contact-us action.
 */
package profile.edit.handlers

import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import app.bottomsheet.ConfirmPopupBuilder
import profile.edit.state.EmailChangeUiEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Arity 1 is given to Lambda so the instance acts as a one-argument function of the nullable
 * event.
 */
class EmailStatusHandler(
    private val activity: EditDataActivity,
) : Lambda<Unit>(1), Function1<EmailChangeUiEvent?, Unit> {

    override fun invoke(event: EmailChangeUiEvent?) {
        if (event != null) {
            if (event.isSuccessful) {
                when (event.action) {

                    EmailChangeAction.Dialog -> {

                        val template = activity.resources.getString(R.string.profile_email_dialog_confirmation_description)
                        // The address just sent (the pending one of the status loaded earlier is the old one).
                        val message = String.format(
                            template,
                            activity.binding.emailInput.text.toString(),

                        )

                        val dialog = ConfirmPopupBuilder(activity)
                        dialog.setTitleRes(R.string.profile_email_dialog_confirmation_title)
                        dialog.descriptionText = message
                        dialog.setPositiveTextRes(R.string.profile_email_dialog_confirmation)
                        dialog.focusable = false
                        dialog.show()
                        // The change now waits for its verification: the screen shows it (and its resend).
                        activity.viewModel.fetchEmailStatus(1)
                    }

                    EmailChangeAction.AlertDialogOnBackPressed -> {
                        activity.viewModel.fetchEmailStatus(1)
                    }
                    EmailChangeAction.Focus -> {

                        // A verified user leaves for the profile screen, which slides in from the
                        // right; an unverified user stays and the status is reloaded.
                        if (activity.viewModel.userManager.getUser().isUserEmailVerified){
                            val intent = Intent(activity, ProfileActivity::class.java)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                        }else{
                            activity.viewModel.fetchEmailStatus(1)
                        }
                    }
                    // A successful event with no action changes nothing on screen.
                    null -> {}
                }

            } else {
                // Every unsuccessful event lands here, whatever its action.
                val dialog = ConfirmPopupBuilder(activity)
                dialog.setTitleRes(R.string.email_something_wrong_dialog_title)
                dialog.setDescriptionRes(R.string.email_something_wrong_dialog_description)
                dialog.setPositiveTextRes(R.string.email_something_wrong_dialog_confirmation)
                dialog.setNegativeTextRes(R.string.email_something_wrong_dialog_need_help)
                dialog.focusable = false
                dialog.negativeListener = OpenContactUsAction(activity)

                dialog.show()
            }
        }
    }

}
