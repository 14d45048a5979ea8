/*
 * Routes view-state changes to the fragment's display methods. Loading, Empty and Error set
 * stateShown and run the matching show call on the UI thread. Any other non-null state goes to
 * showContent without touching stateShown, and null changes nothing here.
 */
package app.manufacturer.details

import viewstate.ViewState

class ViewStateHandler(val fragment: ManufacturerFragment) : Function1<ViewState?, Unit> {

    override fun invoke(state: ViewState?) {
        when {
            state == null -> {
                fragment.stateShown
            }
            state is ViewState.Loading -> {
                fragment.stateShown = true
                fragment.requireActivity().runOnUiThread { fragment.showLoading() }
            }
            state is ViewState.Empty -> {
                fragment.stateShown = true
                fragment.requireActivity().runOnUiThread { fragment.showEmpty() }
            }
            state is ViewState.Error -> {
                fragment.stateShown = true
                fragment.requireActivity().runOnUiThread { fragment.showError() }
            }
            else -> {
                fragment.requireActivity().runOnUiThread { fragment.showContent(state) }
            }
        }
    }
}
