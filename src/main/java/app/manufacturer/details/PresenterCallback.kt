/*
 * Passes refresh requests from the pagination code to the fragment's refresh().
 */
package app.manufacturer.details

import pagination.RefreshCallback

class PresenterCallback(private val presenter: ManufacturerFragment) : RefreshCallback {
	
	override fun onRefresh() {
		presenter.refresh()
	}
}
