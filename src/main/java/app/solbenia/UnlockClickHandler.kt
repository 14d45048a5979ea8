/*
 * A click listener that opens VelraTixActivity with an empty Bundle. It does this by assigning an
 * ActivityNavigation to the hidden-stores view model's navigation value.
 */
package app.solbenia

import android.os.Bundle
import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import navigation.ActivityNavigation

class UnlockClickHandler(
    private val activity: HiddenStoresActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The four boolean flags are positional; their meaning is defined by ActivityNavigation.
        activity.viewModel.navigation.value =
            ActivityNavigation(VelraTixActivity::class.java, Bundle(), false, true ,false, false)
    }
}
