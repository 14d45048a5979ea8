package com.app.tgtg.activities.itemview

import app.itemview.ItemViewInjector
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.bottomsheet.LoadingModalPopup
import app.clicks.ViewClickListener
import app.checkout.EmbeddedCheckoutFragment
import app.itemview.FavoriteResultHandler
import app.itemview.ItemLoadedCallback
import app.itemview.ItemViewInsetsApplier
import app.itemview.ItemViewRefreshHandler
import app.itemview.LoadErrorHandler
import app.itemview.LoadingStateObserver
import app.itemview.NearbyFavoriteCoroutine
import app.itemview.NearbyStoresObserver
import app.itemview.ShowClosedWindowAction
import app.itemview.AnimationUpdateHandler
import app.itemview.ItemViewLayoutListener
import app.itemview.ItemViewLayoutReadyListener
import app.itemview.MotionTransitionListener
import app.itemview.ScrollPositionListener
import app.itemview.SoldOutVisibilityObserver
import com.app.tgtg.customview.FavoriteButton
import android.view.animation.AlphaAnimation
import common.AnimationEndListener
import app.itemview.ScrollToBottomOnLayout
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import consent.ConsentOptions
import databinding.ItemViewBinding
import formatting.PriceFormatter
import utils.DateParser
import utils.ViewUtils
import com.app.tgtg.model.remote.item.response.ItemState
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import utils.MotionTransitionListener as TransitionCallbacks

/**
 * The item screen: the store, the item, its price, pickup window and stock, with the favourite
 * heart; the bar over the cover collapses into a toolbar as the content scrolls, and a sold-out
 * item shows its sold-out module. Opened with the `item_id` extra (and optionally `enter_from`,
 * `fillerType`, `openedFrom`, `deeplink_id`).
 */
class ItemViewActivity : BaseActivity() {

    lateinit var binding: ItemViewBinding

    val viewModel: ItemViewViewModel by viewModels()

    /** Set when the activity component injects this screen. */
    lateinit var consentOptions: ConsentOptions

    override fun inject(component: Any) = (component as ItemViewInjector).injectItemViewActivity(this)

    var loadingPopup: LoadingModalPopup? = null

    /** The A/B experiments the screen's variants follow (3: what a sold-out item shows). */
    val experimentManager = config.ConsentOptions()

    /** Set once the sold-out item's window has closed and the nearby stores are asked for. */
    private var windowClosed = false

    /** Set once the bottom bar has been laid out for its slide-in. */
    private var bottomBarShown = false

    /** Set once the shade over the cover has slid in. */
    private var overlayShown = false

    /** A favourite changed on an item opened from this one goes on to the screen that opened this one. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PriceFormatter.REQUEST_ITEM && resultCode == RESULT_OK && data != null && !isTaskRoot) setResult(RESULT_OK, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val insetsApplier = ItemViewInsetsApplier(this)
        addDisposable(contentMargins().subscribe { insetsApplier(it) })
        // Opened by a link or the widget, with nothing under it: Back goes on to the main screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isTaskRoot) PriceFormatter.openMainScreen(this@ItemViewActivity) else finish()
            }
        })
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ibShare.setOnClickListener(ViewClickListener(1, this))
        binding.favoriteButton.setOnClickListener { toggleFavorite(binding.favoriteButton) }
        binding.soldOutView.binding.favoriteButton.setOnClickListener { toggleFavorite(binding.soldOutView.binding.favoriteButton) }
        // The header follows the content's scroll: it collapses into a toolbar once the cover has
        // scrolled away under the bar, and opens again when the cover comes back.
        binding.motionLayout.setTransitionListener(TransitionCallbacks(ItemViewLayoutListener(this), MotionTransitionListener(this)))
        binding.itemViewScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val collapse = scrollY >= binding.imageView.height - binding.appBar.height
            if (binding.motionLayout.targetPosition != (if (collapse) 1f else 0f)) {
                if (collapse) binding.motionLayout.transitionToEnd() else binding.motionLayout.transitionToStart()
            }
        }
        // The reserve button opens the checkout sheet for the item (tag "CHECKOUT").
        binding.btnPositive.setOnClickListener {
            val item = viewModel.item.value ?: return@setOnClickListener
            EmbeddedCheckoutFragment.newFillerInstance(
                item,
                viewModel.savedStateHandle.get<String>("enter_from"),
                "adyencheckout://com.app.tgtg.itemview",
                viewModel.savedStateHandle.get<String>("fillerType")
            ).show(supportFragmentManager, "CHECKOUT")
        }
        viewModel.item.observe(this, Observer(ItemViewRefreshHandler(this)))
        viewModel.itemLoadedEvent.observe(this, Observer(ItemLoadedCallback(this, viewModel)))
        viewModel.loadingLiveData.observe(this, Observer(LoadingStateObserver(this)))
        viewModel.loadErrorLiveData.observe(this, Observer(LoadErrorHandler(this)))
        viewModel.favoriteLiveData.observe(this, Observer(FavoriteResultHandler(this)))
        viewModel.favoriteLiveData.observe(this, Observer(SoldOutVisibilityObserver(binding)))
        viewModel.nearbyItemsLiveData.observe(this, Observer(NearbyStoresObserver(this, viewModel)))
        // A sold-out item fades its details out; the closed window then brings the stores nearby.
        viewModel.emptyData.observe(this) { soldOut ->
            if (soldOut && !windowClosed) {
                windowClosed = true
                val fadeOut = AlphaAnimation(1f, 0f)
                fadeOut.duration = 500L
                fadeOut.setAnimationListener(AnimationEndListener(onEnd = ShowClosedWindowAction(this)))
                binding.contentLayout.startAnimation(fadeOut)
            }
        }
        if (viewModel.item.value == null) {
            viewModel.loadItem()
        } else viewModel.item.value?.takeIf { ViewUtils.isSoldOut(it) }?.let {
            // Made again (a rotation): a sold-out item's bar comes back as its first load brought it.
            binding.bottomNav.viewTreeObserver.addOnGlobalLayoutListener(app.itemview.BottomNavLayoutListener(binding.bottomNav, binding, this))
        }
    }

    /** A heart on the screen turned: the item on screen becomes (or stops being) a favourite. */
    private fun toggleFavorite(heart: FavoriteButton) {
        val item = viewModel.item.value
        if (item == null) {
            heart.isChecked = false
        } else {
            viewModel.toggleFavorite(item)
        }
    }

    /** Called by CancelPaymentAction when a payment is cancelled: the item is reloaded 500 ms later. */
    fun onCancelRequested(orderId: String?) {
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.loadItem() }, 500)
    }

    /** The sale window of the sold-out item has closed: it can't be reserved any more. */
    fun onWindowClosed() {
        binding.btnPositive.isEnabled = false
    }

    /** The heart of a store nearby: that item becomes (or stops being) a favourite. */
    fun onNearByItemFavoriteClicked(item: Item) {
        NearbyFavoriteCoroutine(this, item).invoke()
    }

    override fun onDestroy() {
        loadingPopup?.hide()
        super.onDestroy()
    }

    /**
     * Shows the item the view model holds; the first time, the bottom bar slides in (with the
     * FOMO countdown when the sale ends soon) once the screen has been laid out.
     */
    fun refreshItem() {
        val item = viewModel.item.value ?: return
        bindItem(item)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ItemViewLayoutReadyListener(binding.root, this))
        // A sold-out item's bar is shown by the first-load steps (ItemLoadedCallback), without the countdown.
        if (!bottomBarShown && !ViewUtils.isSoldOut(item)) {
            bottomBarShown = true
            binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(
                ScrollToBottomOnLayout(binding.contentLayout, binding, this)
            )
        }
    }

    /**
     * Lays the screen out for the item on it, once it has been laid out: a sold-out item shows its
     * sold-out module (then the content leaves the bottom bar's height free, ScrollPositionListener);
     * whether the content scrolls (and so the header moves) is noted; with [animate] the collapsed
     * toolbar brings its store name in, and the first time the shade over the cover slides in.
     */
    fun refreshLayout(animate: Boolean) {
        val item = viewModel.item.value ?: return
        val soldOut = ViewUtils.isSoldOut(item)
        if (soldOut && !binding.soldOutView.isVisible) {
            binding.soldOutView.showFavorite(item.favorite)
            binding.soldOutView.isVisible = true
            binding.soldOutView.viewTreeObserver.addOnGlobalLayoutListener(ScrollPositionListener(binding.soldOutView, binding))
        } else if (!soldOut) {
            binding.soldOutView.isVisible = false
        }
        val scrollView = binding.itemViewScrollView
        viewModel.canExpandToolbar = scrollView.canScrollVertically(1) || scrollView.scrollY > 0
        viewModel.isToolbarAnimated = animate
        if (animate && !overlayShown) {
            overlayShown = true
            ValueAnimator.ofFloat(binding.overlay.height.toFloat(), 0f).apply {
                addUpdateListener(AnimationUpdateHandler(this@ItemViewActivity, 0, this))
                duration = 300L
            }.start()
        }
    }

    /** The header has collapsed: the toolbar shows so, its store name fading in when [animate]. */
    fun showCollapsedToolbar(animate: Boolean) {
        updateToolbar(this, true)
        if (animate) binding.tvStoreNameTop.apply { alpha = 0f }.animate().alpha(1f).setDuration(300L).start()
    }

    private fun bindItem(item: Item) {
        val storeName = item.store.storeNameAndBranch.orEmpty()
        binding.storeName.text = storeName
        binding.tvStoreNameTop.text = storeName
        binding.itemName.text = item.displayName.orEmpty()
        binding.description.text = item.information.description.orEmpty()
        binding.price.text = PriceFormatter.formatPrice(item.information.displayPrice, 1)
        val start = item.pickupInterval.intervalStart
        val end = item.pickupInterval.intervalEnd
        if (item.itemState == ItemState.INACTIVE_TODAY) {
            binding.pickupTime.text = getString(R.string.store_item_label_closed)
            binding.pickupTime.visibility = View.VISIBLE
        } else if (start != null && end != null) {
            // A window on another day than today names its day, as the lists do.
            val from = when {
                DateParser.isToday(start) -> formatTime(start)
                DateParser.isTomorrow(start) -> getString(R.string.discover_pickup_time_tomorrow, formatTime(start))
                else -> DateParser.formatDate(DateParser.parseDate(start)) + " " + formatTime(start)
            }
            binding.pickupTime.text = getString(R.string.item_view_pickup_window, from, formatTime(end))
            binding.pickupTime.visibility = View.VISIBLE
        } else {
            binding.pickupTime.visibility = View.GONE
        }
        val available = item.itemsAvailable ?: 0
        binding.itemsLeft.text =
            if (available > 0) getString(R.string.item_view_items_left, available) else getString(R.string.item_view_sold_out)
        binding.btnPositive.isEnabled = ViewUtils.isAvailable(item)
        binding.favoriteButton.isChecked = item.favorite
        binding.soldOutView.binding.favoriteButton.isChecked = item.favorite
    }

    private fun formatTime(dateTime: String): String =
        runCatching {
            OffsetDateTime.parse(dateTime).atZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("HH:mm"))
        }.getOrDefault(dateTime)

    companion object {
        /**
         * Shows the toolbar of [activity] [collapsed] (the store's name dark on the bar, which casts
         * its shadow) or open (the name white over the cover).
         */
        @JvmStatic
        fun updateToolbar(activity: ItemViewActivity, collapsed: Boolean) {
            activity.viewModel.isToolbarCollapsed = collapsed
            activity.binding.tvStoreNameTop.setTextColor(if (collapsed) 0xFF1A1A1A.toInt() else 0xFFFFFFFF.toInt())
            activity.binding.toolbar.elevation = if (collapsed) 10f else 0f
        }

        /** Opens the item screen for another [item] (a nearby or recommended one). */
        @JvmStatic
        fun showItem(activity: Activity, item: Item) {
            val intent = Intent(activity, ItemViewActivity::class.java)
            intent.putExtra("item_id", item.information.itemId)
            activity.startActivityForResult(intent, PriceFormatter.REQUEST_ITEM)
        }
    }
}
