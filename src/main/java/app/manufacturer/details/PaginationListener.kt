/*
 * Loads the next page of the manufacturer list when endless scrolling asks for it, reading the
 * loading flags from the fragment's state.
 */
package app.manufacturer.details

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pagination.EndlessScrollListener

class PaginationListener(
	private val presenter: ManufacturerFragment,
	threshold: Int,
	layoutManager: RecyclerView.LayoutManager?,
	presenterCallback: PresenterCallback
) : EndlessScrollListener(threshold, layoutManager as LinearLayoutManager, presenterCallback) {
	
	override fun isLoading(): Boolean {
		return presenter.state().isLoading
	}
	
	override fun isLoadingMore(): Boolean {
		return presenter.state().isLoadingMore
	}
	
	override fun loadNextPage() {
		// Setting the flag before posting makes repeated scroll callbacks skip the request while
		// the flag is true; load() runs later as a main-thread message.
		if (presenter.state().isLoadingMore.not()) {
			presenter.state().isLoadingMore = true
			val handler = Handler(Looper.getMainLooper())
			val fragment = presenter
			handler.post {
				fragment.load()
			}
		}
	}
}
