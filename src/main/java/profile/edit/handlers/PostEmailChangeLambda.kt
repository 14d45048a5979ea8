/*
 * Asks the repository to change the email and reports through _emailChange: success carries the
 * caller's result code, HTTP 400 posts failure with code 0.
 */
package profile.edit.handlers

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel
import profile.edit.state.EmailChangeUiEvent
import retrofit2.HttpException

internal suspend fun EditDataViewModel.postEmailChange(email: String, resultCode: Int) {
    try {
        userRepository.changeEmail(email)
        _emailChange.value = EmailChangeUiEvent(
            result = true,
            resultCode = resultCode
        )
    } catch (ex: Throwable) {
        when (ex) {
            is HttpException -> {
                // Other HTTP status codes leave _emailChange untouched and are not printed.
                if (ex.code() == 400) {
                    _emailChange.value =
                        EmailChangeUiEvent(result = false, resultCode = 0)
                }
            }

            else -> ex.printStackTrace()
        }
    }
}
