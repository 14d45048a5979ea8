/*
 * Sends the user's rating, feedback context, experiment and typed comment to the feedback API.
 * Then, on the main thread, it records the sent context and experiment pair in user settings and
 * moves the sheet to its success state. The token is checked before the first send. Any failure
 * from the refresh, the send or the save is caught by runCatching and shown with showError using
 * the sheet's context. The nested SaveFeedbackCoroutine runs on Main because it hides the sheet,
 * changes its views and posts to the main looper.
 */
package app.bottomsheet

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.HttpErrors
import app.remote.api.ApiClientHolder
import app.tasks2.TaskRunnable
import preferences.AppPreferences
import auth.TokenRefresher
import com.app.tgtg.model.remote.feedback.FeedbackContext
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import handlers.AutoAdvanceRunnable
import databinding.UserFeedbackBottomSheetBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import order.dao.UserManager

class SubmitFeedbackCoroutine(
    private val sheet: FeedbackBottomSheet,
    private val context: FeedbackContext,
    private val experiment: String,
    private val binding: UserFeedbackBottomSheetBinding
) {

    suspend fun run() {
        runCatching {
            TokenRefresher.ensureValidToken()
            try {
                sendFeedback()
            } catch (error: Exception) {
                // On a 401 the request is sent once more if the token could be refreshed
                val is401 = HttpErrors.hasStatusCode(401, error)
                // For any other error, or a failed refresh, the original error is rethrown and
                // ends up in onFailure.
                if (!is401 || !TokenRefresher.refreshToken(error)) {
                    throw error
                }
                // A failure on this retry is not caught here and also reaches onFailure.
                sendFeedback()
            }

            withContext(Dispatchers.Main) {
                SaveFeedbackCoroutine(context, experiment, sheet).run()
            }
        }.onFailure { error ->
            showError(sheet.context, error)
        }
    }

    private suspend fun sendFeedback() {
        // Creates the shared API client holder on first use and reuses it afterwards.
        if (ApiClientHolder.instance == null) {
            ApiClientHolder.instance = ApiClientHolder(true)
        }
        val api = ApiClientHolder.instance!!.api
        api.sendUserFeedback(
            UserFeedbackRequest(
                UserManager.getInstance().getUserId(),
                sheet.selectedRating.name,
                context.name,
                experiment,
                binding.comment.text.toString()
            )
        )
    }

    class SaveFeedbackCoroutine(
        private val feedbackContext: FeedbackContext,
        private val experiment: String,
        private val sheet: FeedbackBottomSheet
    ) {
        fun run() {
            val userId = UserManager.getInstance().currentUser().userId
            // For example, a context named A with experiment b gives the entry A_b.
            val s = feedbackContext.name + "_" + experiment
            val sentFeedback =
                AppPreferences.usersettings.getString("${userId}_sentFeedback", "")
            // Entries are kept as a semicolon-separated list: stored A_b plus new C_d gives
            // A_b;C_d, sending A_b again leaves it unchanged, and an empty or missing value stores
            // just the new entry.
            val newFeedback: String = if (sentFeedback != null && sentFeedback.isNotEmpty()) {
                if (s !in sentFeedback.split(';')) {
                    "$sentFeedback;$s"
                } else {
                    sentFeedback
                }
            } else {
                s
            }
            // The key is per user id, so each user on the device keeps a separate list.
            AppPreferences.usersettings.edit().putString("${userId}_sentFeedback", newFeedback).apply()
            // Closed by the user (or hidden as the app left) while it was being sent: the thanks are not shown over
            // what came next, and a hidden sheet is closed for good.
            if (!sheet.isShowing) {
                sheet.dismiss()
                return
            }
            val action = ShowSuccessStateAction(sheet.binding)
            // hide keeps the dialog and its views alive, so the success state can still be drawn
            // and the delayed runnables below act on the same sheet.
            sheet.hide()
            action.invoke()
            // Both runnables hold the sheet and are queued on the main looper, 100 ms and 3000 ms
            // from now.
            Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(11, sheet), 100L)
            Handler(Looper.getMainLooper()).postDelayed(AutoAdvanceRunnable(10, sheet), 3000L)
        }
    }
}
