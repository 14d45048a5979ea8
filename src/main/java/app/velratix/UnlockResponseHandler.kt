/*
 * On every response, including failures, resets DiscoverCache.lastFetchTime to 0. It then reports
 * true for status OK or ALREADY_UNLOCKED, matched case-insensitively, and false for anything else.
 */
package app.velratix

import androidx.fragment.app.b0_2

import discover.DiscoverCache

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixViewModel
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse

class UnlockResponseHandler(
    private val viewModel: VelraTixViewModel,
    private val onResult: b0_2
) : Function1<UnlockHiddenStoreResponse, Unit> {

    override fun invoke(response: UnlockHiddenStoreResponse) {
        val (status) = response
        DiscoverCache.lastFetchTime = 0L
        if (status.equals("OK", true) || status.equals("ALREADY_UNLOCKED", true)) {
            onResult.accept(true)
        } else {
            onResult.accept(false)
        }
    }
}
