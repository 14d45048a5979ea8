/*
 * Requests an export of the user's data to an email address. The address comes from the current
 * user or, when that is empty, from viewModel.action. An empty address or a null result shows a
 * generic error toast, and success sets result code 1338 before finishing.
 */
package app.alviza

import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ViewUtils

suspend fun AlviZaActivity.sendDataCoroutine() {
    try {
        var emailAddress = viewModel.accountSession.currentUser().email
        if (ViewUtils.isEmpty(emailAddress) && !ViewUtils.isEmpty(viewModel.action)) {
            emailAddress = viewModel.action
        }
        // Returning here skips the request and leaves the screen open.
        if (ViewUtils.isEmpty(emailAddress)) {
            Toast.makeText(
                this,
                R.string.generic_err_undefined_error,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val result =
            withContext(Dispatchers.IO) { viewModel.exportUserDataCoroutine(this@sendDataCoroutine, emailAddress!!) }

        if (result == null) {
            Toast.makeText(
                this,
                R.string.generic_err_undefined_error,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            setResult(1338)
        }
        // This line runs for both results, so only a throw keeps the screen open.
        finish()
    } catch (e: Throwable) {
        ViewUtils.showError(this, e)
    }
}
