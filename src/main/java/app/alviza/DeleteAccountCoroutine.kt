/*
 * Deletes the user's account from AlviZaActivity. The server request runs on the IO dispatcher. A
 * null result shows a generic error toast, while a non-null result starts removal of the local
 * user and restarts the task at LoginActivity.
 */
package app.alviza

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.ViewUtils

suspend fun AlviZaActivity.deleteAccountCoroutine() {
    try {
        val result =
            withContext(Dispatchers.IO) { viewModel.deleteUserCoroutine(this@deleteAccountCoroutine) }
        finish()
        if (result == null) {
            Toast.makeText(
                this,
                R.string.generic_err_undefined_error,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Runs in viewModelScope as non-cancellable, so local removal completes even when the
            // finished screen clears its view model.
            viewModel.viewModelScope.launch(NonCancellable) {
                viewModel.removeUserCoroutine()
            }

            // Combining NEW_TASK with CLEAR_TASK removes every activity in the current task, so
            // the login screen becomes the root and back navigation cannot return to the account
            // screens.
            val intent = Intent(this, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("unauthorized", false)
                putExtra("deleted", true)
                putExtra("fromLogout", true)
            }
            startActivity(intent)
            overridePendingTransition(
                R.anim.rotate_in,
                R.anim.rotate_out
            )
            finish()
        }
    } catch (e: Throwable) {
        // If the delete request throws, both finish calls are skipped and the screen stays open
        // with the error shown.
        ViewUtils.showError(this, e)
    }
}
