package app.browse.list

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.tgtg.customview.GenericErrorView
import java.io.IOException
import model.ErrorState
import order.dao.FilterManager
import preferences.AppPreferences
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.locationpicker.LocationMapManager
import app.locationpicker.userLocation
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel
import exceptions.LocationUnavailableException
import kotlinx.coroutines.launch
import location.LocationRepository
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.ItemListAdapter
import app.browse.BrowseFragment
import app.browse2.BrowseListItem
import items.AbstractListItem
import listeners.ClickListenerAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.ui.BrowseListLayoutManager
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.model.remote.item.response.Item
import footer.FooterAdapter
import formatting.PriceFormatter
import logging.AppLogger

/**
 * The Browse tab's list page: the items around the saved location with the current filters, one
 * [BrowseListItem] row each, loaded a page at a time while scrolling; pull to refresh starts again
 * at the first page; while a page loads, a loading row ([FooterUpdater]) stands under the rows. An
 * empty result or a failure shows its text instead of the list.
 */
class BrowseListFragment : InjectableFragment() {

    private val viewModel: BrowseViewModel by activityViewModels()

    val adapter = ItemListAdapter<AbstractListItem>()

    /** The loading row under the rows; [FooterUpdater] fills it. */
    lateinit var footerAdapter: FooterAdapter

    /** Impressions of the rows shown are sent after the next layout that shows any. */
    var pendingImpressions = false

    private val viewCache = SparseArray<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.browse_list_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCache.clear()
        val list = findCachedView(R.id.rvListItems) as RecyclerView
        val layoutManager = BrowseListLayoutManager(this)
        list.layoutManager = layoutManager
        footerAdapter = FooterAdapter()
        list.adapter = ConcatAdapter(adapter, footerAdapter)
        adapter.onClickListener = ClickListenerAdapter { _, row, _ -> (row as? BrowseListItem)?.item?.let { openItem(it) } }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for when the last rows come into view.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - PRELOAD_ROWS) {
                    viewModel.loadNextPage()
                }
            }
        })
        val swipe = findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipe.setOnRefreshListener { refreshList() }

        viewModel.items.observe(viewLifecycleOwner) { showItems(it) }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading) swipe.isRefreshing = false
            // Posted: a page is asked for from the list's own scroll callback, where rows can't change.
            list.post(FooterUpdater(this, if (loading) 0 else 1))
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                showError(if (error is IOException) ErrorState.NoInternet else ErrorState.UndefinedError { refreshList() })
            }
        }
        // A favourite changed elsewhere (another tab, an item screen) reloads the rows' hearts too.
        if (viewModel.items.value == null || viewModel.listNeedsRefresh || AppPreferences.appsettings.getBoolean("browseFavoritesChanged", false)) {
            viewModel.listNeedsRefresh = false
            AppPreferences.appsettings.edit().putBoolean("browseFavoritesChanged", false).apply()
            refreshList()
        }
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache.put(id, found)
        return found
    }

    /**
     * Loads the list again from the first page. Around "Your location" the device's location is
     * taken first; without the location permission the error view asks for it instead.
     */
    fun refreshList() {
        // Not attached yet (a result reaching a re-created main screen): its view, when created, refreshes.
        if (!isAdded) return
        if (!AppPreferences.locationType.equals(LocationPickerViewModel.YOUR_LOCATION, ignoreCase = true)) {
            viewModel.refresh()
            return
        }
        lifecycleScope.launch {
            try {
                LocationMapManager(requireContext(), LocationRepository()).userLocation()
                viewModel.refresh()
            } catch (e: LocationUnavailableException) {
                (findCachedView(R.id.swipeRefreshLayout) as? SwipeRefreshLayout)?.isRefreshing = false
                showError(ErrorState.NoGps)
            }
        }
    }

    /** The list is shown (again): its rows' impressions go out after the next layout. */
    fun trackScreenView() {
        pendingImpressions = true
    }

    fun sendImpressions() {
        val shown = (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.itemId }
        AppLogger.debug("Browse list impressions: $shown")
    }

    private fun showItems(items: List<Item>) {
        if (items.isEmpty()) {
            adapter.clear()
            // Without filters or search nothing is offered near the location; otherwise the
            // filters can be cleared.
            showError(
                if (AppPreferences.latitude == 0.0 && AppPreferences.longitude == 0.0) ErrorState.NoLocationSelected
                else if (!FilterManager.hasActiveFilters() && !FilterManager.hasActiveSearch()) ErrorState.NotLive
                else ErrorState.NoResultsFilter { clearFilters() }
            )
            return
        }
        findCachedView(R.id.errorView)?.visibility = View.GONE
        findCachedView(R.id.rvListItems)?.visibility = View.VISIBLE
        // A row's callback runs after its favourite was toggled on the server: the row is redrawn.
        adapter.itemAdapter.setItems(items.mapIndexed { index, item -> BrowseListItem(item) { adapter.notifyItemChanged(index) } })
        trackScreenView()
    }

    fun showError(state: ErrorState) {
        (findCachedView(R.id.errorView) as GenericErrorView).showError(state)
        findCachedView(R.id.rvListItems)?.visibility = View.GONE
    }

    /** The Browse tab clears the filters and the search, rebuilds its chip row and loads again. */
    private fun clearFilters() {
        (requireParentFragment() as BrowseFragment).resetSearch()
    }

    private fun openItem(item: Item) {
        PriceFormatter.openItem(requireActivity(), item.information.itemId, source = "Browse")
    }

    private companion object {
        const val PRELOAD_ROWS = 5
    }
}
