/*
 * Sends the address typed in the email field as an email change request, with 2 as the second
 * argument.
 */
package profile.edit.handlers

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity

class ConfirmEmailHandler(
    private val activity: EditDataActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.requestEmailChange(activity.binding.emailInput.text.toString(), 2)
    }

}
