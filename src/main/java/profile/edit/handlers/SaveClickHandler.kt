/*
 * Handles a click by hiding the keyboard, showing loading and, in a coroutine on the activity,
 * acting on the last status held in emailChangeLiveData. A pending change is requested again with
 * its pending address and 1 as the second argument. An unverified current email gets its
 * verification mail resent, followed by a popup. Loading is hidden on both normal and failed
 * paths. clearEmailFocus runs right after the launch, without waiting for the coroutine.
 */
package profile.edit.handlers

import android.view.View
import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import app.bottomsheet.ConfirmPopupBuilder
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import app.analytics.AnalyticsEvent

class SaveClickHandler(
    private val activity: EditDataActivity
) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(view: View) {
        activity.hideKeyboard()
        activity.showLoading(true)

        activity.launch{
            try{

                val emailState = activity.viewModel.emailChangeLiveData.value
                val emailChangeStatus = emailState?.response?.status

                // Any other status, including a null state, skips both branches but still hides
                // loading and tracks the resend event.
                when(emailChangeStatus){
                    "VERIFY_EMAIL_CHANGE" -> {
                        val pendingState = activity.viewModel.emailChangeLiveData.value
                        activity.viewModel.requestEmailChange(pendingState?.response?.pending_email.toString(), 1)
                    }
                    "VERIFY_CURRENT_EMAIL" -> {
                        activity.viewModel.userRepository.resendVerificationEmail()

                        val dialog = ConfirmPopupBuilder(activity)
                        dialog.setTitleRes(R.string.profile_verify_email_popup_title)
                        dialog.setDescriptionRes(R.string.profile_verify_email_popup_description)
                        dialog.setPositiveTextRes(R.string.profile_verify_email_popup_btn_text)

                        // The popup appears only after resendVerificationEmail returns; if that
                        // call throws, the catch below shows a toast instead.
                        dialog.show()
                    }

                }

                activity.showLoading(false)
                activity.viewModel.trackEventWithACProps(AnalyticsEvent.ACTION_RESEND_VERIFICATION_EMAIL, null)
            }catch (ex: Exception) {
                activity.showLoading(false)
                Toast.makeText(activity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            }
        }
        activity.clearEmailFocus()
    }
}
