/*
 * Shows a search error through ViewUtils, but only while the fragment still has a context.
 */
package app.locationpicker

import utils.ViewUtils

class SearchErrorHandler(private val fragment: LocationPickerFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        if(fragment.context != null) {
            ViewUtils.showError(fragment.requireActivity(), it)
        }
    }
}
