/*
 * Fetches the email status and publishes it with the caller's request code to _emailStatus; a null
 * response leaves the state unchanged, and any exception is only printed.
 */
package profile.edit.handlers

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel
import profile.edit.state.EmailStatusState

internal suspend fun EditDataViewModel.getEmailStatus(activityRequestCode: Int) {
    try {
        val emailStatusResponse = userRepository.getEmailStatus()
        if (emailStatusResponse != null) {
            _emailStatus.value = EmailStatusState(
                emailStatusResponse,
                activityRequestCode
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
