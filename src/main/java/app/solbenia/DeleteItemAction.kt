/*
 * Removes one hidden store when invoked. It first empties the list and shows the loading view.
 * Then, in the view model's scope, it sends a removal request for the item's store and the current
 * user. On success it calls loadSolbeNia and ignores any exception from it. On failure it hides
 * the loading view, shows the error and calls reload.
 */
package app.solbenia

import android.view.View
import androidx.lifecycle.viewModelScope
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch
import utils.ViewUtils

class DeleteItemAction(
    private val activity: HiddenStoresActivity,
    private val item: Item
) : () -> Unit {

    override fun invoke() {
        activity.binding.loadingView.visibility = View.VISIBLE
        activity.binding.storeList.visibility = View.GONE
        // The list stays empty from here until one of the loads below refills it.
        activity.adapter.items.clear()
        activity.adapter.notifyDataSetChanged()
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch {
            try {
                val body = RemoveHiddenStoreRequest(
                    item.store.store_id,
                    viewModel.userSession.currentUser().userId,
                )
                viewModel.repository.api.removeHiddenStore(body)
            } catch (e: Exception) {
                // A failed removal is told, and the list comes back as the server has it.
                activity.binding.loadingView.visibility = View.GONE
                ViewUtils.showError(activity, e)
                viewModel.reload()
                // Returning here skips the success-path load.
                return@launch
            }

            try {
                viewModel.loadSolbeNia()
            } catch (_: Exception) {
            }
        }
    }
}
