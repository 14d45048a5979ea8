/*
 * Shows the discover feed as a vertical list of buckets from DiscoverViewModel and keeps the list
 * padding, banners and a one-time tooltip in step with the host activity. onViewCreated observes
 * the view model's LiveData, builds the adapter and listeners, and subscribes to the activity's
 * content margins through applyTopInset; each onResume reloads the feed and may show the panic
 * banner. Feeds reach updateView, which replaces the adapter items and restores the scroll
 * position saved in onPause. topInset is shared state: the insets subscription writes it, and the
 * banner animations animate the list padding to or from it. binding is nulled in onDestroyView, so
 * several delayed callbacks check it before use.
 */
package app.discover2

import analytics.AnalyticsProvider
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.feedback.FeedbackContext
import app.discover.BucketViewHolder
import app.discover.DiscoverAdapter
import app.bottomsheet.FeedbackBottomSheet
import databinding.DiscoverViewBinding
import bucket.BucketDecoration
import extensions.observeEvent
import feed.DiscoverFeed
import rows.DiscoverBucketItem
import com.app.tgtg.listeners.FavoritesForSaleListener
import order.dao.UserManager
import app.common.DiscoverNavigationDialog.ScreenType
import util.AnimationEndListener2
import utils.ViewUtils
import kotlin.math.roundToInt

class DiscoverFragment : Screen() {
  /**
   * Set in onCreateView and cleared in onDestroyView; members that use binding!! may only run
   * while the view exists.
   */
  private var binding: DiscoverViewBinding? = null

  private val viewCache: MutableMap<Int, View> = mutableMapOf()

  /**
   * Assigned in onViewCreated; resetBuckets, handleRefreshResult, updateView and configurePage
   * read it and throw UninitializedPropertyAccessException if called earlier.
   */
  private lateinit var adapter: DiscoverAdapter

  /**
   * Holds at most one (tag, count) pair per tag, because tabList removes the old entry before
   * adding. countFor reads it and handleRefreshResult empties it.
   */
  private val tabCounts: MutableList<Pair<String, Int>> = mutableListOf()

  // Callback to activity
  private var favoritesListener: FavoritesForSaleListener? = null

  /** Saved state of the list */
  private var savedListState: Parcelable? = null

  private var bucketDecoration: BucketDecoration? = null
  /**
   * Created by maybeShowTooltip and dismissed after 3 seconds or on the next resume.
   */
  private var recommendationPopup: PopupWindow? = null
  /**
   * System top inset plus the custom padding. It is the list's top padding when no banner is
   * shown, and the banner animations start or end at this value.
   */
  private var topInset = 0
  /**
   * Bottom navigation height plus the system bottom inset, so the last rows are not hidden behind
   * the navigation bar.
   */
  private var bottomInset = 0
  /**
   * Disposed before each new subscription and in onDestroyView, so at most one margins stream
   * writes to the current view.
   */
  private var insetsSubscription: Disposable? = null

  /** Whether the tooltip next to the preferences bucket should still be shown */
  var showTooltip = false

  private var feedbackDialog: FeedbackBottomSheet? = null

  companion object {
    const val DEFAULT_VALUE = 0
  }

  /**
   * Scoped to the fragment rather than its view, so loaded state survives view recreation on tab
   * switches.
   */
  val viewModel by viewModels<DiscoverViewModel>()

  override val screenType: ScreenType
    get() = ScreenType.DISCOVER

  /**
   * Forces a reload (true) and passes the activity's listener along; wired to the adapter's
   * favorite click consumer.
   */
  fun reloadFavorites() {
    viewModel.loadDiscover(true, favoritesListener)
  }

  /*****************************************************************
   * Adapter methods
   ****************************************************************/
  fun resetBuckets() {
    // Replaces any content with a single default-constructed DiscoverBucketItem and redraws
    // everything; used before the first feed arrives.
    val data = listOf(DiscoverBucketItem())
    adapter.apply {
      this.items.clear()
      items.addAll(data)
    }.also { adapter -> adapter.notifyDataSetChanged() }
  }

  fun notifyVisibleBuckets() {
    // Refreshes only the rows now on screen. For example, with first 2 and last 4 it visits
    // positions 2, 3 and 4. Both positions are NO_POSITION when nothing is laid out, and the guard
    // then skips the loop.
    val layoutManager = (binding!!.bucketListRecyclerView.layoutManager as LinearLayoutManager)
    val first = layoutManager.findFirstVisibleItemPosition()
    val last = layoutManager.findLastVisibleItemPosition()
    if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION && first <= last) {
      for (position in first..last) {
        layoutManager.findViewByPosition(position)?.apply {
          if (this is BucketViewHolder) refresh()
        }
      }
    }
  }

  /*****************************************************************
   * Lifecycle methods
   ****************************************************************/
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflated without attaching to the container; the fragment manager adds the returned root.
    binding = DiscoverViewBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Disposed before binding is cleared so no later margins emission touches the destroyed view.
    insetsSubscription?.dispose()
    binding = null
    viewCache.clear()
  }

  override fun onPause() {
    super.onPause()
    // Saved here and applied by updateView to the first feed after the resume.
    savedListState = binding!!.bucketListRecyclerView.layoutManager?.onSaveInstanceState()
    feedbackDialog?.hide()
  }

  override fun onResume() {
    super.onResume()
    viewModel.run {
      // The pending flag is read and then cleared, so a requested forced refresh runs on one
      // resume only.
      loadDiscover(MainActivity.refreshPending, favoritesListener)
      MainActivity.refreshPending = false
    }

    // Removes a tooltip still left from before the pause.
    recommendationPopup?.dismiss()

    if (UserManager.isPanic()) {
      val panicMessage: String = UserManager.appSettings().panicMessage!!
      binding!!.panicMessageView.let { panicBinding ->
        panicBinding.panicBanner.viewTreeObserver.addOnGlobalLayoutListener(object :
          ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Removed on the first layout pass so the callback runs once; visible buckets then
            // refresh against the banner's laid-out size.
            panicBinding.panicBanner.viewTreeObserver.removeOnGlobalLayoutListener(this)
            notifyVisibleBuckets()
          }
        })
        panicBinding.panicMessage.text = panicMessage
        panicBinding.panicBanner.isVisible = true
        // Consumes clicks so they don't reach the list below the banner
        panicBinding.panicBanner.setOnClickListener { }
        panicBinding.panicClose.setOnClickListener {
          // Animates the list padding back to the plain inset over 350 ms as the banner goes away.
          // The list is taken once: the animation may outlive the view's binding (a tab change).
          val list = binding!!.bucketListRecyclerView
          ValueAnimator.ofInt(list.paddingTop, topInset).apply {
            addUpdateListener { animator ->
              list.updatePadding(top = animator.animatedValue as Int)
            }
            duration = 350L
          }.start()
          panicBinding.panicBanner.isVisible = false
        }
      }
    }
    // Runs on every resume, whether or not the panic banner is shown.
    notifyVisibleBuckets()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The cast throws ClassCastException unless the host activity implements
    // FavoritesForSaleListener.
    favoritesListener = requireActivity() as FavoritesForSaleListener

    val activity = requireActivity()
    if (activity is MainActivity) {
      // The widget flag is copied into the view model and reset on the activity, so it takes
      // effect once.
      viewModel.fromWidget = activity.fromWidget
      activity.fromWidget = false
    }

    // Observed once per view (each resume used to add another set, and a stored error was shown
    // again on every return to the tab).
    viewModel.run {
      viewState.observe(viewLifecycleOwner) { updateView(it) }
      loading.observe(viewLifecycleOwner) { showLoading(it) }
      error.observe(viewLifecycleOwner) { showError(it) }
      emptyState.observe(viewLifecycleOwner) { showPanic(it) }
      feedbackError.observe(viewLifecycleOwner) { showOnFeedbackError(it) }
      refreshing.observe(viewLifecycleOwner) { showRefresh(it) }
      navigationEvent.observeEvent(viewLifecycleOwner) { navigate(it) }
      // tabCount emits (tag, count) pairs that feed tabCounts through tabList.
      tabCount.observe(viewLifecycleOwner) { tabList(it.first, it.second) }
      pageConfig.observe(viewLifecycleOwner) { configurePage(it) }
    }

    binding!!.run {
      bucketListRecyclerView.apply {
        // Declares that adapter changes do not resize the RecyclerView itself, so it can skip some
        // layout passes.
        setHasFixedSize(true)
        addItemDecoration(BottomSpaceDecoration())
        addOnScrollListener(BucketScrollListener(this@DiscoverFragment))
        addOnChildAttachStateChangeListener(BucketAttachListener(this@DiscoverFragment))
      }

      bucketListRecyclerView.layoutManager = LinearLayoutManager(context)

      // RecyclerView for bucket list
      adapter = DiscoverAdapter().apply {
        // Every listener gets this fragment, so bucket clicks and actions can reach its methods.
        itemConsumer = BucketClickListener(this@DiscoverFragment)
        storeItemConsumer = BucketActionListener(this@DiscoverFragment)
        favoriteClickConsumer = consumers.Consumer { reloadFavorites() }
        // A favorite change inside a bucket redraws only the visible rows, not the whole list.
        favoriteAdapterConsumer = consumers.Consumer { notifyVisibleBuckets() }
      }
      bucketListRecyclerView.adapter = adapter

      // Starts the insets subscription with no extra top padding beyond the system inset.
      applyTopInset(0)

      // Shows the placeholder row until the first feed replaces it.
      resetBuckets()

      val experiment = viewModel.experimentProvider.getExperiment()
      // The sheet is shown only when the view model allows it for the DISCOVER context and the
      // current experiment; onPause hides it again.
      if (viewModel.shouldShowFeedback(FeedbackContext.DISCOVER, experiment)) {
        feedbackDialog =
          FeedbackBottomSheet(requireContext(), FeedbackContext.DISCOVER, experiment)
        feedbackDialog!!.show()
      }

      if (UserManager.isEmailVerificationNeeded()) {
        binding!!.verifyEmailView.let { verifyBinding ->
          verifyBinding.verifyEmailBanner.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              verifyBinding.verifyEmailBanner.viewTreeObserver.removeOnGlobalLayoutListener(this)
              // Returns quietly if the view was destroyed before the first layout.
              val recyclerView = binding?.bucketListRecyclerView ?: return
              // Animates only when no other banner offset has been applied. For example, with
              // topInset 63 and a banner height of 48 the padding runs from 63 to 111 over 350 ms.
              if (recyclerView.paddingTop == topInset) {
                ValueAnimator.ofInt(topInset, topInset + verifyBinding.verifyEmailBanner.height).apply {
                  addUpdateListener { animator ->
                    recyclerView.updatePadding(top = animator.animatedValue as Int)
                  }
                  duration = 350L
                }.start()
              }
            }
          })
          verifyBinding.verifyEmailBanner.isVisible = true
          // Tapping the banner slides it away and moves the list back up.
          verifyBinding.verifyEmailBanner.setOnClickListener { hideVerifyEmailBanner() }
        }
      } else {
        binding!!.verifyEmailView.verifyEmailBanner.isVisible = false
      }
    }
  }

  fun applyTopInset(customTopPadding: Int) {
    val mainActivity = activity
    if (mainActivity is MainActivity) {
      // A new call replaces the previous subscription instead of adding a second writer.
      insetsSubscription?.dispose()
      insetsSubscription = mainActivity.contentMargins().subscribe { insets ->
        if (binding != null) {
          // Need to change layout params to move panic and verify bars negative offset; also while
          // hidden, as they are shown after the insets came (which are not sent again)
          binding!!.panicMessageView.panicBanner.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
          }
          binding!!.verifyEmailView.verifyEmailBanner.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
          }
          // insets.top is the top system inset. With 63 and a custom padding of 0, the list
          // padding becomes 63.
          topInset = insets.top + customTopPadding
          // For example, a navigation bar 56 px high plus a bottom inset of 24 gives a bottom
          // padding of 80.
          bottomInset = mainActivity.view.bottomNavViewHeight + insets.bottom
          binding!!.bucketListRecyclerView.updatePadding(
            top = topInset,
            bottom = bottomInset
          )
          // Each insets emission returns the list to its first row.
          binding!!.bucketListRecyclerView.scrollToPosition(0)
        }
      }
    }
  }

  fun hideVerifyEmailBanner() {
    with(binding!!.verifyEmailView) {
      // The height is read before the animation so the banner slides up by exactly its own height
      // while it fades.
      val height = verifyEmailBanner.height
      verifyEmailBanner.animate()
        .alpha(0f)
        .translationYBy(-height.toFloat())
        .setDuration(350L)
        .setListener(AnimationEndListener2().apply {
          // The banner becomes GONE only once the slide has finished, so the animation stays
          // visible.
          onEnd = { verifyEmailBanner.isVisible = false }
        })
        .start()
      // Back from the banner's offset to the inset alone.
      // The list is taken once: the animation may outlive the view's binding (a tab change).
      val list = binding!!.bucketListRecyclerView
      ValueAnimator.ofInt(list.paddingTop, topInset).apply {
        addUpdateListener { animator ->
          list.updatePadding(top = animator.animatedValue as Int)
        }
        duration = 350L
      }.start()
    }
  }

  /**
   * Shows the tooltip next to the preferences bucket once, if that bucket is completely visible
   */
  @SuppressLint("InflateParams")
  fun maybeShowTooltip() {
    // showTooltip is set to false before the popup is shown, so the tooltip appears once until
    // someone sets the flag again.
    if (!showTooltip) return
    binding?.let {
      val layoutManager = it.bucketListRecyclerView.layoutManager as LinearLayoutManager
      val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
      val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
      // Only rows that are fully on screen are considered, so the arrow never points at a row that
      // is partly cut off.
      if (firstCompletelyVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION && firstCompletelyVisible <= lastVisible) {
        for (position in firstCompletelyVisible..lastVisible) {
          (layoutManager.findViewByPosition(position) as? BucketViewHolder)?.also { bucketViewHolder ->
            (bucketViewHolder.item as? DiscoverBucket)?.also { discoverBucket ->
              if (discoverBucket.displayType == "RECOMMENDATIONS" || discoverBucket.displayType == "PREFERENCES") {
                val activity = activity
                if (activity != null && !activity.isFinishing) {
                  val context = requireContext()
                  // A bucket that is the last fully visible row gets its popup above it with the
                  // bottom arrow; any other bucket gets it below with the top arrow.
                  val isLast = position == lastVisible
                  showTooltip = false
                  val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                  recommendationPopup = PopupWindow(
                    inflater.inflate(R.layout.recommendation_tooltip_layout, null).also { view ->
                      val topArrow = view.findViewById<View>(R.id.topArrow)
                      val bottomArrow = view.findViewById<View>(R.id.bottomArrow)
                      if (isLast) {
                        topArrow.visibility = View.GONE
                        bottomArrow.visibility = View.VISIBLE
                      } else {
                        topArrow.visibility = View.VISIBLE
                        bottomArrow.visibility = View.GONE
                      }
                    },
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                  ).apply { animationStyle = R.style.PopupWindowAnimation }
                  val gravity = if (isLast) Gravity.TOP else Gravity.BOTTOM
                  val x = bucketViewHolder.x.roundToInt()
                  // With dpToPx(10) at 30 px, a row at y 400 and 200 high: if it is the last row,
                  // y = 400 - 100 - 30 = 270; otherwise y = 400 + 200 - 30 = 570.
                  val y = if (isLast) bucketViewHolder.y.roundToInt() - bucketViewHolder.height / 2 - ViewUtils.dpToPx(10) else bucketViewHolder.y.roundToInt() + bucketViewHolder.height - ViewUtils.dpToPx(10)
                  recommendationPopup!!.showAtLocation(bucketViewHolder, gravity and Gravity.START, x, y)
                  recommendationPopup!!.isOutsideTouchable = false
                  // The safe call tolerates the popup reference having been cleared before the
                  // 3000 ms delay ends.
                  Handler(Looper.getMainLooper()).postDelayed({ recommendationPopup?.dismiss() }, 3000)
                }
              }
            }
          }
          if (position == lastVisible) break
        }
      }
    }
  }

  // Get tab specific count
  fun countFor(tag: String): Int {
    // Returns 0 when no entry has this tag; otherwise it returns the count of the first matching
    // entry, which is also the only one tabList keeps.
    var result = 0
    val entry = tabCounts.filter { it.first == tag }

    if (entry.isNotEmpty())
      result = entry[0].second
    return result
  }

  fun handleRefreshResult(data: Intent) {
    // An intent without the "refresh" extra counts as false and changes nothing.
    if (data.getBooleanExtra("refresh", false)) {
      binding!!.loadingProgressBar.visibility = View.VISIBLE
      tabCounts.clear()
      // The list stays empty, with only the progress bar showing, until the next feed arrives
      // through updateView.
      adapter.items.clear()
      adapter.notifyDataSetChanged()
    }
  }

  /*****************************************************************
   * View model states
   ****************************************************************/
  private fun updateView(feed: DiscoverFeed) {
    binding?.loadingProgressBar?.visibility = View.GONE
    adapter.items.clear()
    // A feed with null buckets shows an empty list instead of failing.
    adapter.items.addAll(feed.buckets.orEmpty())
    // The items of a new feed are counted as seen again.
    AnalyticsProvider.getInstance(requireContext()).trackedItems.clear()
    adapter.notifyDataSetChanged()
    // The scroll position saved on pause is applied once, to the first feed after it.
    savedListState?.let { binding?.bucketListRecyclerView?.layoutManager?.onRestoreInstanceState(it) }
    // Cleared after use so later feeds keep the user's current scroll position.
    savedListState = null
  }

  private fun showLoading(loading: Boolean) {
    // Loading and refreshing drive the same progress bar, so whichever emits last decides whether
    // it shows.
    binding?.loadingProgressBar?.isVisible = loading
  }

  private fun showRefresh(refreshing: Boolean) {
    binding?.loadingProgressBar?.isVisible = refreshing
  }

  private fun showError(error: Throwable) {
    binding?.loadingProgressBar?.isVisible = false
    ViewUtils.showError(requireActivity(), error)
  }

  /** An empty feed shows its header rows only (the server's "nothing nearby" and similar). */
  private fun showPanic(empty: Boolean) {
    // Only hides the progress bar; false leaves the view unchanged.
    if (empty) binding?.loadingProgressBar?.isVisible = false
  }

  private fun showOnFeedbackError(error: Throwable) {
    ViewUtils.showError(requireActivity(), error)
  }

  private fun navigate(intent: Intent) {
    startActivity(intent)
  }

  private fun tabList(tag: String, count: Int) {
    // Replacing rather than appending keeps a single count per tag.
    tabCounts.removeAll { it.first == tag }
    tabCounts.add(Pair(tag, count))
  }

  /** Opened from the home-screen widget: the favourites bucket is scrolled into view. */
  private fun configurePage(fromWidget: Boolean) {
    if (!fromWidget) return
    // indexOfFirst gives -1 when the current items have no FAVORITES bucket, and then no scroll
    // happens.
    val position = adapter.items.indexOfFirst { it is DiscoverBucket && it.displayType == "FAVORITES" }
    if (position >= 0) binding?.bucketListRecyclerView?.scrollToPosition(position)
  }

  class BottomSpaceDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      // Adds 65 dp below the last row only when there is more than one item, so the lone
      // placeholder row gets no extra space. With 5 items, position 4 receives the offset.
      val count = parent.adapter?.itemCount ?: 0
      if (count > 1) {
        val lastItemPosition = parent.adapter!!.itemCount - 1
        if (parent.getChildAdapterPosition(view) == lastItemPosition)
          outRect.bottom = ViewUtils.dpToPx(65)
      }
    }
  }
}
