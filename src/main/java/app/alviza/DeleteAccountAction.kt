/*
 * Wraps AlviZaActivity's account deletion as a no-argument callback that starts
 * deleteAccountCoroutine on the activity's coroutine scope.
 */
package app.alviza

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import kotlinx.coroutines.launch

class DeleteAccountAction(private val activity: AlviZaActivity) : () -> Unit {
    override fun invoke() {
        activity.launch { activity.deleteAccountCoroutine() }
    }
}
