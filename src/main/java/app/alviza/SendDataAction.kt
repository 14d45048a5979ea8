/*
 * Wraps data export as a no-argument callback that launches sendDataCoroutine on AlviZaActivity's
 * scope.
 */
package app.alviza

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity
import kotlinx.coroutines.launch

class SendDataAction(private val activity: AlviZaActivity) : () -> Unit {
    override fun invoke() {
        activity.launch { activity.sendDataCoroutine() }
    }
}
