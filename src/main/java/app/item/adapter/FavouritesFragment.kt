/*
 * Shows the user's favourite items in a paged RecyclerView and switches between list, loading,
 * error and empty-state views. Paging state (currentPage, maxPage, endReached, isLoading) lives in
 * an activity-scoped view model that FavoritesPaginationListener also reads and advances.
 * reloadFirstPage resets that state, and loadPage launches loadFavorites in the view model's
 * scope. Results return through events observed in onViewCreated, which fill the adapter or show
 * the empty or error view. Removing a favourite updates the adapter at once and then calls the
 * view model.
 */
package app.item.adapter

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import utils.ViewHelpers
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel
import com.app.tgtg.listeners.FavoritesForSaleListener
import com.app.tgtg.model.remote.item.response.Item
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.analytics.ItemTracker
import app.analytics.ListType
import base.BaseActivity
import app.bottomsheet.LoadingModalPopup
import app.databinding.FavoriteListBinding
import extensions.observeEvent
import app.itemdetails.showItemDetails
import app.model.FavoritesResult
import app.common.DiscoverNavigationDialog
import app.rx.Subscription
import app.discover2.Screen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FavouritesFragment : Screen(), CoroutineScope, ItemChangedCallback {

  /**
   * Scoped to the activity, so paging state outlives this fragment's view and is shared with the
   * pagination listener.
   */
  val viewModel by activityViewModels<FragmentFavoritesViewModel>()
  private var job: Job = Job()
  private val adapter = ItemListAdapter(this, arrayListOf())
  private lateinit var paginationListener: FavoritesPaginationListener

  private var initialLoad = true
  private var marginsSubscription: Subscription<BaseActivity.ContentMargins>? = null
  private var listType: ListType? = null
  /**
   * Set by trackEmptyState and cleared in onPause, so the screen event is logged at most once
   * between pauses.
   */
  private var eventSent = false
  /**
   * Copied from MainActivity in onViewCreated and cleared by the first tracked event.
   */
  private var fromWidget = false
  private val layoutStateKey = "bundle_fav_recycler_layout"

  private var emptyAnimation: LottieAnimationView? = null
  private var binding: FavoriteListBinding? = null
  private val provider by lazy { LoadingModalPopup(requireContext()) }

  /**
   * Scrolls to the top, empties the adapter and resets the paging flags, then requests page 0. It
   * leaves currentPage at 1, which the empty-result check in onViewCreated relies on.
   */
  fun reloadFirstPage() {
    binding!!.recyclerView.scrollToPosition(INITIAL_INDEX)
    adapter.entries!!.clear()
    adapter.notifyDataSetChanged()
    viewModel.apply {
      currentPage = INITIAL_INDEX
      endReached = false
      isLoading = false
    }
    // These are the same steps as FavoritesPaginationListener.loadMore, run directly without its
    // isLoading guard or main-thread post.
    viewModel.apply {
      val requestedPage = currentPage
      if (requestedPage > maxPage) endReached = true
      currentPage = requestedPage + 1
      loadPage(requestedPage)
    }
  }

  /**
   * Marks loading before deciding. Callers always advance currentPage before calling, so the first
   * condition holds for them and the skip depends on endReached.
   */
  fun loadPage(page: Int) {
    viewModel.isLoading = true
    viewModel.apply {
      // Example: requestedPage 3 with maxPage 2 sets endReached, currentPage becomes 4, and this
      // branch skips the load and clears isLoading.
      if (currentPage > 0 && endReached) {
        isLoading = false
      } else {
        adapter.addLoadingItem()
        // Clears isLoading if loadFavorites throws, so scrolling can request the page again.
        val errorHandler = CoroutineExceptionHandler { _, _ -> isLoading = false }
        viewModelScope.launch(errorHandler) { loadFavorites(page) }
      }
    }
  }

  fun showList() {
    binding!!.pageView.visibility = View.GONE
    binding!!.recyclerView.visibility = View.VISIBLE
    binding!!.progressBar.visibility = View.VISIBLE
  }

  companion object {

    private const val INITIAL_INDEX = 0

    /**
     * Hides the list, progress and page views, fades the empty layout in over 500 ms and then
     * plays the Lottie animation. It also wires the discover button and logs the screen event as
     * empty.
     */
    fun FavouritesFragment.showEmptyState() {
      binding!!.progressBar.visibility = View.GONE
      binding!!.recyclerView.visibility = View.GONE
      binding!!.pageView.visibility = View.GONE

      binding?.apply {
        emptyState.layout.apply {
          viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              // Removed at once so the fit check runs only on the first layout pass after each
              // call.
              viewTreeObserver.removeOnGlobalLayoutListener(this)
              // The view may be destroyed before layout happens, so the binding is read again
              // here.
              val currentBinding = this@showEmptyState.binding
              if (currentBinding != null) {
                val button = currentBinding.emptyState.gotoDiscoverBtn
                var isFullyVisible = false
                if (button != null && button.isShown) {
                  val rect = Rect()
                  // getGlobalVisibleRect returns false when the button is fully clipped. A partly
                  // clipped button gives a rect shorter than its height.
                  if (button.getGlobalVisibleRect(rect) && rect.height() >= button.height) {
                    isFullyVisible = true
                  }
                }
                // Make room when the discover button does not fit on screen
                if (!isFullyVisible) {
                  this@showEmptyState.binding!!.emptyState.collapsibleView.visibility = View.GONE
                }
              }
            }
          })
          // Opacity is set to 0 before the view is shown, so the fade starts from transparent.
          alpha = 0f
          visibility = View.VISIBLE
          animate().apply {
            alpha(1f)
            setDuration(500L)
            withEndAction { emptyAnimation?.playAnimation() }
            start()
          }
        }
      }
      val button = binding!!.emptyState.gotoDiscoverBtn
      ViewHelpers.setOnSafeClickListener(button) {
        val context = requireActivity()
        val navigation = DiscoverNavigationDialog(context)
        navigation.setScreenType(DiscoverNavigationDialog.ScreenType.DISCOVER)
        // The dialog opens Discover without finishing the current activity.
        navigation.finishActivity = false
        navigation.show()
      }
      trackEmptyState(true)
    }

    /**
     * Ends loading and the refresh spinner, then replaces the list with pageView showing the given
     * result.
     */
    fun FavouritesFragment.applyFavoritesResult(result: FavoritesResult) {
      viewModel.isLoading = false
      binding!!.swipeRefresh.isRefreshing = false

      binding?.apply {
        recyclerView.visibility = View.GONE
        progressBar.visibility = View.GONE
        emptyState.layout.visibility = View.GONE
        pageView.visibility = View.VISIBLE
        pageView.showError(result)
      }
    }
  }

  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.Main

  override fun onItemClick(item: Item) {
    // Items without an itemId are ignored on click.
    item.information.itemId?.let { id ->
      val context = requireActivity()
      context.showItemDetails(id, null, "FAVORITES", screenName = "Screen_Favorites")
    }
  }

  override fun onFavoriteRemoved(item: Item) {
    // The adapter is updated before the removal call runs. The emptiness count ignores entries
    // whose type is 2.
    adapter.items?.removeAll(SameItemPredicate(item))
    adapter.notifyDataSetChanged()
    val emptyItems = adapter.items?.filter { it.type != 2 }?.size ?: 0
    if (emptyItems == 0) {
      showEmptyState()
      // Tells a listening host activity that no favourites are for sale.
      if (requireActivity() is FavoritesForSaleListener) {
        (requireActivity() as FavoritesForSaleListener).setFavoritesForSale(false)
      }
    }
    // Runs in the view model's scope, so the removal continues even if this view is destroyed.
    viewModel.viewModelScope.launch {
      viewModel.removeFavorite(item)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The binding is held only between here and onDestroyView; other methods read it with !! or ?.
    // accordingly.
    binding = FavoriteListBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops margin callbacks once the view is gone.
    marginsSubscription?.dispose()
    binding = null
  }

  override fun onPause() {
    super.onPause()
    eventSent = false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The view is gone while the fragment waits on the back stack; there is no list state then.
    binding?.let { outState.putParcelable(layoutStateKey, it.recyclerView.layoutManager?.onSaveInstanceState()) }
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (binding!!.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
      false

    listType = ListType.FAVORITE_LIST
    binding!!.recyclerView.apply {
      layoutManager = object : LinearLayoutManager(this@FavouritesFragment.context) {}
      paginationListener =
        FavoritesPaginationListener(this@FavouritesFragment, viewModel.pageSize, layoutManager!!, ReloadCallback(this@FavouritesFragment))
      addOnScrollListener(paginationListener)
      setHasFixedSize(true)
      adapter = this@FavouritesFragment.adapter
    }

    val activity = requireActivity()
    if (activity is MainActivity) {
      fromWidget = activity.fromWidget
      // Cleared on the activity, so only this view reports the widget as its source.
      activity.fromWidget = false
    }

    // A non-empty result replaces the adapter's contents, since clearItems runs before addItems.
    // endReached is set on a short page or at maxPage; for example, a pageSize of 20 with 12 items
    // ends paging. An empty result shows the empty state only when currentPage is 1, meaning the
    // first page; an empty later page leaves the list as it is.
    viewModel.favoritesResult.observeEvent(viewLifecycleOwner) { items ->
      binding!!.swipeRefresh.isRefreshing = false
      if (items.isNotEmpty()) {
        adapter.clearItems()
        adapter.addItems(items)
        binding!!.recyclerView.visibility = View.VISIBLE
        if (items.size < viewModel.pageSize || viewModel.currentPage >= viewModel.maxPage) {
          viewModel.endReached = true
        }
        binding!!.emptyState.layout.visibility = View.GONE
        binding!!.recyclerView.visibility = View.VISIBLE
        binding!!.progressBar.visibility = View.VISIBLE
        trackEmptyState(false)
      } else if (viewModel.currentPage == 1) {
        showEmptyState()
      }
    }

    viewModel.emptyStateLiveData.observe(viewLifecycleOwner, Observer(ViewStateObserver(this)))

    viewModel.favoritesUpdate.observeEvent(viewLifecycleOwner) { result ->
      applyFavoritesResult(result)
    }

    viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer(LoadingObserver(this)))
    viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(ErrorObserver(this)))

    // Pull-to-refresh and first display both restart from page 0.
    binding!!.swipeRefresh.setOnRefreshListener { reloadFirstPage() }
    reloadFirstPage()

    // Set up animation for empty state
    emptyAnimation = binding!!.emptyState.animation
    // The composition loads asynchronously from assets and is applied when ready.
    emptyAnimation?.let { animationView ->
      LottieCompositionFactory.fromAsset(context, "emptycard.json")
        .addListener { composition -> animationView.setComposition(composition) }
    }
    setupBottomPadding()
  }

  /**
   * Requires a MainActivity host. It applies the content margins: the top margin pads the header,
   * and the bottom margin plus the bottom navigation offset pads the list and the empty state.
   */
  private fun setupBottomPadding() {
    val mainActivity = requireActivity() as MainActivity
    val events = mainActivity.contentMargins()
    val subscription = Subscription<BaseActivity.ContentMargins> { margins ->
      binding?.apply {
        header.setPadding(header.paddingLeft, margins.top, header.paddingRight, header.paddingBottom)
        recyclerView.setPadding(
          recyclerView.paddingLeft,
          recyclerView.paddingTop,
          recyclerView.paddingRight,
          mainActivity.getBottomNavigation().computeBottomOffset(true) + margins.bottom
        )
        emptyState.layout.setPadding(
          emptyState.layout.paddingLeft,
          emptyState.layout.paddingTop,
          emptyState.layout.paddingRight,
          mainActivity.getBottomNavigation().computeBottomOffset(true) + margins.bottom
        )
      }
    }
    events.subscribe(subscription)
    // Kept so onDestroyView can dispose it.
    marginsSubscription = subscription
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    savedInstanceState?.let {
      // The key is missing when the state was saved without a view.
      val listState = it.getParcelable<Parcelable>(layoutStateKey) ?: return
      binding!!.recyclerView.layoutManager?.onRestoreInstanceState(listState)
    }
  }

  override val screenType = DiscoverNavigationDialog.ScreenType.FAVORITES


  /**
   * Does nothing while eventSent is set. Source is Widget only for the first event after a widget
   * launch, since fromWidget is cleared here.
   */
  private fun trackEmptyState(isEmpty: Boolean) {
    if (eventSent) return
    val properties = HashMap<String, Any>()
    properties["Is_Empty"] = isEmpty
    if (fromWidget) {
      properties["Source"] = "Widget"
    }
    EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_FAVORITES, properties)
    eventSent = true
    fromWidget = false
  }

  /**
   * Reports every visible position to ItemTracker, using the entry's item and its laid-out view.
   * It returns early when no list type is set or no position is visible.
   */
  fun trackVisibleItems() {
    if (listType == null) return
    val layoutManager = binding!!.recyclerView.layoutManager as LinearLayoutManager
    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
    if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) return
    if (firstVisiblePosition > lastVisiblePosition) return

    for (index in firstVisiblePosition..lastVisiblePosition) {
      // Positions from the layout manager index entries directly; entries with no item or no view
      // are skipped.
      val item = adapter.entries!![index].item
      val view = layoutManager.findViewByPosition(index) // get item visible in the recyclerview

      if (item != null && view != null) {
        ItemTracker.getInstance(requireContext()).trackItemView(item, view, listType!!, 0, index, null)
      }
    }
  }
}
