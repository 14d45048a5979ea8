/*
 * Applies a loaded email status to the edit screen. It first fills an empty email field with the
 * current address. It then branches on the status text and on state.source: source 2 takes the
 * dialog or save path, and source 1 updates the verification views in place. Statuses other than
 * the three matched, and sources other than 1 and 2, leave the screen unchanged; a null state is
 * ignored.
 */
package profile.edit.handlers

import utils.ViewHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import app.bottomsheet.ConfirmPopupBuilder
import profile.edit.state.EmailStatusState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class EmailStatusUpdater(
    private val activity: EditDataActivity
) : Lambda<Unit>(1), Function1<EmailStatusState?, Unit> {

        override fun invoke(state: EmailStatusState?) {

        if (state != null) {
            val curEmail = state.response.current_email.toString()
            val pendingEmail = state.response.pending_email.toString()

            // Only an empty field is filled, so text the user has already typed survives a status
            // reload.
            if (activity.binding.emailInput.text.toString().isEmpty()) activity.fillEmail(curEmail)

            when (state.response.status) {
                "VERIFY_EMAIL_CHANGE" -> {
                    if (state.source == 2) {

                        val template = activity.resources.getString(R.string.email_change_pending_dialog_description)
                        val message = String.format(
                            template,
                            activity.binding.emailInput.text.toString()
                        )

                        val dialog = ConfirmPopupBuilder(activity)
                        dialog.setTitleRes(R.string.email_change_pending_dialog_title)
                        dialog.descriptionText = message
                        dialog.setPositiveTextRes(R.string.email_change_pending_dialog_confirmation)
                        dialog.setNegativeTextRes(R.string.email_change_pending_dialog_cancel)
                        dialog.focusable = false
                        // Confirming runs ConfirmEmailHandler, which sends the typed address again
                        // with 2 as its second argument.
                        dialog.setPositiveAction(ConfirmEmailHandler(activity))

                        dialog.show()
                    } else if (state.source == 1) {
                        ViewHelpers.setVisible(activity.binding.verifyEmailLayout, true)
                        ViewHelpers.setVisible(activity.binding.cancelEmailBtn, true)
                        // The field goes back to the current address and the pending one appears
                        // only in the description: with current A and pending B, the field shows A
                        // and the text is built from B.
                        activity.binding.emailInput.setText(curEmail)
                        val template = activity.resources.getString(R.string.profile_verify_email_description)
                        val message = String.format(
                            template,
                            pendingEmail
                        )

                        activity.binding.verifyEmailDescription.text = message

                    }
                }
                "EMAIL_VERIFIED" -> {
                    if (state.source == 2) {
                        // Saves the field's text, not curEmail.
                        EditDataActivity.saveEmail(activity, activity.binding.emailInput.text.toString())
                    } else if (state.source == 1) {
                        ViewHelpers.setVisible(activity.binding.verifyEmailLayout, false)
                        activity.binding.emailInput.setText(curEmail)
                    }
                }
                "VERIFY_CURRENT_EMAIL" -> {
                    if (state.source == 2) {
                        EditDataActivity.saveEmail(activity, activity.binding.emailInput.text.toString())
                    } else if (state.source == 1) {

                        activity.resetEmailInput()

                        activity.refreshEmailViews()

                        // These are set after the two activity calls, so they override anything
                        // those calls did to the same views; unlike the VERIFY_EMAIL_CHANGE case,
                        // the cancel button stays hidden.
                        ViewHelpers.setVisible(activity.binding.verifyEmailLayout, true)
                        ViewHelpers.setVisible(activity.binding.cancelEmailBtn, false)

                        val template = activity.resources.getString(R.string.profile_verify_email_description)
                        val message = String.format(
                            template,
                            curEmail
                        )

                        // Here the description names the current address rather than a pending
                        // one.
                        activity.binding.verifyEmailDescription.text = message

                    }
                }
            }
        }
    }
}
