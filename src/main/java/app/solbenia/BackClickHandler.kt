/*
 * A click listener for the hidden-stores screen that forwards clicks to the activity's back-press
 * dispatcher.
 */
package app.solbenia

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity

class BackClickHandler(
    private val activity: HiddenStoresActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
