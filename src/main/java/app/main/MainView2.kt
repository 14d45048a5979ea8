/*
 * Builds the main screen as a ConstraintLayout inflated from one layout and drives everything laid
 * over it: the bottom navigation bar, the alert banner with its explanatory popup, a single
 * tooltip slot, the order-changed window, dialogs and the in-app update snackbar. Calls arrive
 * through the MainScreen interface, and a presenter handed in through setPresenter receives the
 * screen changes this view starts. Banner state lives in bannerIsActive and one
 * bannerTimerDisposable: every banner show and hideBanner dispose the previous timer before
 * starting their own, and computeBottomOffset reads the flag. Overlays compete for the same space,
 * so most show methods first check whether the popup background, the tooltip container and the
 * banner are visible.
 */
package app.main

import utils.ViewHelpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.BottomFadingScrollView
import com.app.tgtg.customview.MessageBarView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.InstallStateUpdatedListener

import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.ConfirmPopupView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity
import app.filter.FilterState
import preferences.AppPreferences
import app.manufacturer.details.ManufacturerFragment
import com.app.tgtg.model.remote.Order
import util.AnimationEndListener2
import util.CustomTypefaceSpan
import utils.DateParser
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import utils.ViewUtils


import order.dao.ManufacturerAvailabilityListener
import order.dao.UserManager

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Takes only a Context, so it is built in code rather than from XML, which is the case this lint
 * suppression covers; the context must be a MainActivity.
 */
@SuppressLint("ViewConstructor")
class MainView2(context: Context) : ConstraintLayout(context), MainScreen,
    InstallStateUpdatedListener {
    /**
     * Set through setPresenter; any path that reaches presenter before that throws
     * UninitializedPropertyAccessException, including hideSplash, onFilterChanged and a tap on the
     * manufacturer tooltip.
     */
    internal lateinit var presenter: MainView
    /**
     * True from the moment a banner is asked to show until hideBanner runs; computeBottomOffset
     * adds the banner height while it is true. init sets it to false, so its value is not null
     * from construction on.
     */
    val bannerIsActive = MutableLiveData<Boolean>()
    /**
     * The cast throws ClassCastException when the view is built with any other context; the
     * activity's addDisposable ties banner timers and the snackbar subscription to its lifetime.
     */
    private val mainActivity: MainActivity = context as MainActivity
    /**
     * At most one pending banner timer, either the collection countdown or the active-order
     * auto-hide; showBanner, showVoucherBanner and hideBanner dispose it first, so an old timer
     * cannot change or hide a newer banner.
     */
    private var bannerTimerDisposable: Disposable? = null
    val appUpdateManager: AppUpdateManager =
        AppUpdateManagerFactory.create(context)
    /**
     * These flags place the banner at its start pose only once, so only the first banner of each
     * kind starts from below or at full alpha; later shows do not reset position or alpha.
     */
    private var isVoucherBannerFirstShow = true
    private var isBannerFirstShow = true
    /**
     * Whether the manufacturer tab is shown; it gates maybeShowManufacturerTooltip and picks the
     * favourites tooltip's guideline.
     */
    private var manufacturerItemsVisible = false

    init {
        bannerIsActive.value = false
        inflate(mainActivity, R.layout.main_view, this)

        // A tap on the dimmed background or on the close icon closes the banner popup; both paths
        // end in hidePopups.
        this.findViewById<ConstraintLayout>(R.id.clPopupBackground).setOnClickListener { hidePopups() }
        this.findViewById<ImageView>(R.id.ivClose).setOnClickListener { closeRequestReviewPopup() }

        findViewById<View>(R.id.favoritesForSaleTooltip).setOnTouchListener(FeedTouchListener(0))

        // A null tint list makes the navigation icons draw in their own colours instead of a tint.
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).itemIconTintList = null
    }

    /**
     * Shows the alert banner with a title and click action and, when asked, the popup above it,
     * then hands the entrance to VoucherTooltipAnimator on the main thread. Info mode hides the
     * popup's icons and bottom texts and centres the alternative title and description, while
     * slide alone shows the full what's-next explanation; plural picks the plural strings in both
     * modes.
     */
    fun showBanner(
        textRes: Int,
        slide: Boolean,
        showInfoTooltip: Boolean,
        plural: Boolean,
        logoUrl: String?,
        onClick: (View) -> Unit
    ) {
        bannerIsActive.value = true
        if (bannerTimerDisposable != null) {
            bannerTimerDisposable!!.dispose()
            bannerTimerDisposable = null
        }

        ViewHelpers.setOnSafeClickListener(this.findViewById<AlertBanner>(R.id.alertBanner), onClick)
        val binding = this.findViewById<AlertBanner>(R.id.alertBanner).binding
        // A voucher banner may have left its own title showing; switching both title views back
        // makes this banner show the plain title.
        binding.tvVoucherTitle.setVisibility(View.GONE)
        binding.tvTitle.setVisibility(View.VISIBLE)
        binding.tvTitle.setText(textRes)
        this.findViewById<AlertBanner>(R.id.alertBanner).loadLogo(logoUrl, true)

        // The first banner waits 1000 ms before its animation and is first set to its start pose;
        // later banners animate at once from wherever they are, with delay 0.
        var delay = 0
        if (isBannerFirstShow) {
            isBannerFirstShow = false
            delay = 1000
            val bannerHeight = resources.getDimension(R.dimen.alert_banner_height)
            if (slide) {
                // Sliding starts one banner height below its place, so the banner rises into view.
                this.findViewById<AlertBanner>(R.id.alertBanner).translationY = bannerHeight
            } else {
                this.findViewById<AlertBanner>(R.id.alertBanner).alpha = 1f
            }
        }

        val context = context
        // The popup is set up only when popups are not suppressed, the caller asked for it through
        // slide or showInfoTooltip, and no tooltip is on screen; otherwise only the banner
        // animates.
        if (!ViewUtils.shouldHidePopups(context)) {
            if (slide || showInfoTooltip) {
                val tooltipVisible = findViewById<FrameLayout?>(R.id.tooltipContainer)
                    ?.let { it.visibility == View.VISIBLE }!!
                if (!tooltipVisible) {
                    // Box and pointer start 32 dp above their layout spot.
                    val popupBoxLift = -ViewUtils.dpToPx(32).toFloat()
                    this.findViewById<BottomFadingScrollView>(R.id.svPopupBox).translationY = popupBoxLift
                    this.findViewById<ImageView>(R.id.ivTriangle).translationY = popupBoxLift

                    // Info mode keeps just the title and top text; the bottom title, bottom text
                    // and both icons are gone.
                    val hiddenForInfo = if (showInfoTooltip) View.GONE else View.VISIBLE
                    this.findViewById<TextView>(R.id.tvBottomText).visibility = hiddenForInfo
                    this.findViewById<ImageView>(R.id.ivBottomIcon).visibility = hiddenForInfo
                    this.findViewById<ImageView>(R.id.ivTopIcon).visibility = hiddenForInfo
                    this.findViewById<TextView>(R.id.tvBottomTitle).visibility = hiddenForInfo

                    if (showInfoTooltip) {
                        this.findViewById<TextView>(R.id.tvPopupTitle).setText(
                            if (plural) R.string.banner_popup_alt_title_plural else R.string.banner_popup_alt_title,
                        )
                        this.findViewById<TextView>(R.id.tvTopText).setText(
                            if (plural) R.string.banner_popup_alt_description_plural else R.string.banner_popup_alt_description,
                        )
                    } else {
                        this.findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.banner_whats_next)
                        this.findViewById<TextView>(R.id.tvTopText).setText(R.string.banner_magic_bag_explanation)
                        this.findViewById<TextView>(R.id.tvBottomTitle).setText(
                            if (plural) R.string.banner_tap_to_get_order_plural else R.string.banner_tap_to_get_order,
                        )
                    }

                    this.findViewById<TextView>(R.id.tvTopText).gravity =
                        if (showInfoTooltip) Gravity.CENTER else Gravity.START

                    // The background becomes visible at alpha 0, so the popup stays unseen until
                    // an animation raises its alpha.
                    this.findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha = 0f
                    this.findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility = View.VISIBLE
                    this.findViewById<BottomFadingScrollView>(R.id.svPopupBox).visibility = View.VISIBLE
                    this.findViewById<ImageView>(R.id.ivTriangle).visibility = View.VISIBLE
                }
            }
        }
        // Runs on the main thread after the delay chosen above: 1000 ms for the first banner,
        // otherwise 0.
        AndroidSchedulers.mainThread()
            .scheduleDirect(VoucherTooltipAnimator(this, slide,
                showInfoTooltip), delay.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun isLoading(): Boolean {
        // Loading means only that the loader container is visible.
        return this.findViewById<ConstraintLayout>(R.id.loaderContainer).visibility == View.VISIBLE
    }

    /**
     * Rewrites every bottom-navigation title as a span in the regular font; the font must load,
     * since the !! below throws otherwise. The span covers the whole title, so for a 5-character
     * title it runs from 0 to 5.
     */
    override fun applyNavigationFont() {
        val font: Typeface? = ResourcesCompat.getFont(context, R.font.open_sans_regular)
        val items = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.size()
        (0 until items).forEach { i ->
            val menuItem = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.getItem(i)
            val mNewTitle = SpannableString(menuItem.title)
            mNewTitle.setSpan(CustomTypefaceSpan(font!!), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            menuItem.title = mNewTitle
        }
    }

    /**
     * Shows a window telling the user their orders changed, two seconds after the call, and logs
     * the event at once with the number of orders. The positive button gets confirm and the
     * negative one gets show, each together with the window.
     */
    override fun showOrderChangedPopup(
        orders: List<Order>,
        confirm: () -> Unit,
        show: () -> Unit
    ) {
        val customView = ConfirmPopupView(context)

        val point = Point()
        (context as Activity).windowManager
            .defaultDisplay.getSize(point)
        // Width is the screen width less 64 dp, capped at 400 dp: a 360 dp wide screen gives 296
        // dp, an 800 dp one gives 400 dp. The height only becomes a maximum on the content view,
        // while the window itself wraps its content.
        val maxWidth = point.x - ViewUtils.dpToPx(64)
        val maxHeight = point.y - ViewUtils.dpToPx(64)
        val width = if (maxWidth > ViewUtils.dpToPx(400)) ViewUtils.dpToPx(400) else maxWidth
        View.inflate(customView.context, R.layout.collection_changed_popup, customView)
        customView.maxHeight = maxHeight

        val popupWindow = PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val logo: ImageView = customView.findViewById(R.id.logo)

        val dismissButton: View = customView.findViewById(R.id.btnPositive)
        ViewHelpers.setOnSafeClickListener(dismissButton, PopupDismissClickListener(popupWindow, confirm))
        val showButton: View = customView.findViewById(R.id.btnNegative)
        ViewHelpers.setOnSafeClickListener(showButton, PopupActionClickListener(popupWindow, show))
        // Touches outside the window dismiss it, and the dismiss listener then gets this view and
        // the confirm listener.
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener(PopupDismissListener(this, confirm))

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The window is shown 2000 ms later, centred on the activity's content, unless the
        // activity is finishing by then.
        val dismissHandler = Handler()
        dismissHandler.postDelayed({
            if (!(context as Activity).isFinishing) {
                popupWindow.showAtLocation((context as Activity).findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
                ViewUtils.adjustPopup(popupWindow)
            }
        }, 2000)

        // Logged when this method runs, not when the window appears, so it counts even if the
        // activity finishes before the delayed show.
        EventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_ORDER_CHANGED_ALERT,
            "Order_Changed_Count",
            orders.size,
        )
    }

    /**
     * Caps the popup's scroll box at the background's height less 200 dp and only ever shrinks it.
     * At density 2.5 a 1600 px background leaves 1100 px: a 1300 px box is cut to 1100 px, while a
     * 900 px box, or any box when the background is 500 px or less, is left alone.
     */
    override fun adjustPopupHeight() {
        val contentHeight = this.findViewById<ConstraintLayout>(R.id.clPopupBackground).height - ViewUtils.dpToPx(200)
        val scrollView = this.findViewById<BottomFadingScrollView>(R.id.svPopupBox)
        if (contentHeight > 0 && scrollView.height > contentHeight) {
            val params = scrollView.layoutParams
            params.height = contentHeight
            scrollView.layoutParams = params
        }
    }

    override fun hideTooltip() {
        // Only hides the container; the inflated tooltip stays inside it until inflateTooltip
        // replaces it.
        val tooltip = findViewById<FrameLayout?>(R.id.tooltipContainer)
        tooltip?.visibility = View.GONE
    }

    /**
     * Puts a tooltip layout into the single tooltip container, replacing any tooltip already
     * there, shows the container and returns the inflated root so callers can wire their own
     * views. A tap anywhere on the container hides it, and an ivCloseIcon, if the layout has one,
     * gets SwitchClickListener(this, 0).
     */
    fun inflateTooltip(@LayoutRes layoutResId: Int): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no parent given, the layout root's own layout attributes are not applied; the
        // container's default parameters are used when it is added.
        val view = inflater.inflate(layoutResId, null)
        findViewById<FrameLayout>(R.id.tooltipContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.tooltipContainer).addView(view)

        findViewById<FrameLayout?>(R.id.tooltipContainer)?.visibility = View.VISIBLE
        findViewById<FrameLayout?>(R.id.tooltipContainer)?.setOnClickListener { hideTooltip() }
        view.findViewById<ImageView?>(R.id.ivCloseIcon)?.setOnClickListener(
            SwitchClickListener(this, 0),
        )
        return view
    }

    override fun showManufacturerPopup() {
        // Unlike maybeShowManufacturerTooltip, this shows its tooltip without checking other
        // overlays or recording anything.
        inflateTooltip(R.layout.post_manufacturer_purchase_popup)
    }

    /**
     * Shows a single-logo banner for a collection and keeps its text current. Both dates are
     * parsed to epoch millis; the seconds until the start and the mark 30 minutes before it decide
     * what is written now and when the periodic CollectionBannerUpdater first runs. A magic-parcel
     * banner only gets its fixed title and text and returns before any timer is set.
     */
    override fun showCollectionBanner(
        textRes: Int,
        startDate: String,
        endDate: String,
        slide: Boolean,
        showInfoTooltip: Boolean,
        logoUrl: String?,
        showMagicParcelBanner: Boolean,
        onClick: (View) -> Unit,
    ) {
        showBanner(textRes, slide, showInfoTooltip, false, logoUrl, onClick)
        this.findViewById<AlertBanner>(R.id.alertBanner).binding.ivStoreLogo2.visibility = View.GONE

        val start = DateParser.parseToMillis(startDate)
        val end = DateParser.parseToMillis(endDate)
        val secondsToStart = TimeUnit.MILLISECONDS.toSeconds(
            start - DateParser.now(),
        )
        // Seconds until the 30-minute mark before the start. A start 2 hours away gives 7200 −
        // 1800 = 5400, so a start time is written now and the updater first runs in 5400 s; a
        // start 10 minutes away gives 600 − 1800 = −1200, and no text is written here.
        val timerThreshold = secondsToStart - TimeUnit.MINUTES.toSeconds(30)

        if (showMagicParcelBanner) {
            val binding = this.findViewById<AlertBanner>(R.id.alertBanner).binding

            binding.tvVoucherTitle.visibility = View.GONE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.setText(R.string.banner_your_magic_parcel)

            this.findViewById<AlertBanner>(R.id.alertBanner).setBannerText(resources.getString(R.string.banner_tap_here_to_view_it))

            return
        }

        // Only when the start is more than 30 minutes away: today and tomorrow get time-only
        // strings, and any other day also gets its date.
        if (timerThreshold > 0) {
            if (secondsToStart > 0) {
                val startTime = DateParser.formatDate(context, startDate)
                this.findViewById<AlertBanner>(R.id.alertBanner).setBannerText(
                    if (DateParser.isToday(startDate)) {
                        resources.getString(
                            R.string.banner_collection_starts_at_xx_today,
                            DateParser.formatTime(context, startDate),
                        )
                    } else if (DateParser.isTomorrow(startDate)) {
                        resources.getString(
                            R.string.banner_collection_starts_at_xx_tomorrow,
                            DateParser.formatTime(context, startDate),
                        )
                    } else {
                        resources.getString(
                            R.string.banner_collection_starts_at_xx_date,
                            startTime,
                            DateParser.formatTime(context, startDate),
                        )
                    },
                )
            } else {
                this.findViewById<AlertBanner>(R.id.alertBanner).setBannerText(
                    if (DateParser.isTomorrow(endDate)) {
                        resources.getString(
                            R.string.banner_collection_ends_at_tomorrow,
                            DateParser.formatTime(context, endDate),
                        )
                    } else {
                        resources.getString(
                            R.string.banner_collection_ends_at_today,
                            DateParser.formatTime(context, endDate),
                        )
                    },
                )
            }
        }

        val collectionBannerUpdater = CollectionBannerUpdater(start, end, this, startDate, endDate)
        // Periodic task on the main thread: first run once collection is 30 minutes away, then every second
        val unit = TimeUnit.SECONDS
        val timerDisposable: Disposable? = AndroidSchedulers.mainThread()
            .schedulePeriodicallyDirect(collectionBannerUpdater, timerThreshold, 1L, unit)
        // Kept as the banner timer so the next banner or hideBanner stops the countdown, and also
        // registered with the activity so it ends with the activity.
        bannerTimerDisposable = timerDisposable

        bannerTimerDisposable?.let {
            mainActivity.addDisposable(it)
        }
    }

    /**
     * Shows the banner in voucher mode: the voucher title replaces the normal title and subtitle,
     * the voucher icon replaces the first logo, and the popup gets the voucher texts. The entrance
     * always goes through VoucherTooltipAnimator with slide set and info mode off, 1000 ms after
     * the call, whether or not this is the first voucher banner.
     */
    override fun showVoucherBanner(
        voucherTitle: String,
        voucherDescription: String,
        onClick: (View) -> Unit,
    ) {
        bannerIsActive.value = true
        // No collection or order timer may outlive the switch to the voucher banner.
        if (bannerTimerDisposable != null) {
            bannerTimerDisposable!!.dispose()
            bannerTimerDisposable = null
        }

        ViewHelpers.setOnSafeClickListener(this.findViewById<AlertBanner>(R.id.alertBanner), onClick)
        val binding = this.findViewById<AlertBanner>(R.id.alertBanner).binding
        binding.tvVoucherTitle.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.GONE
        binding.tvSubtitle.visibility = View.GONE
        // A banner of two orders before this one left their second logo up.
        binding.ivStoreLogo2.visibility = View.GONE

        this.findViewById<AlertBanner>(R.id.alertBanner).binding.tvVoucherTitle.setText(R.string.active_voucher_banner_title)
        this.findViewById<AlertBanner>(R.id.alertBanner).binding.ivStoreLogo1.setImageResource(R.drawable.ic_voucher_circle)
        this.findViewById<AlertBanner>(R.id.alertBanner).visibility = View.VISIBLE

        // The popup texts are set even when the popup will not be shown.
        this.findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.active_voucher_popup_title)
        this.findViewById<TextView>(R.id.tvTopText).setText(R.string.active_voucher_popup_description)
        // The voucher tooltip shows with the banner until the user has seen it (VoucherTooltipAnimator records
        // that), with the popup's title and top text only, and never over another tooltip.
        if (!ViewUtils.shouldHidePopups(context) && findViewById<FrameLayout>(R.id.tooltipContainer).visibility != View.VISIBLE &&
            !prefs.PreferenceHelper.hasSeen(UserManager.currentUser().userId, "_voucherToolTipHasBeenSeen", AppPreferences.usersettings, false)
        ) {
            listOf(R.id.tvBottomText, R.id.ivBottomIcon, R.id.ivTopIcon, R.id.tvBottomTitle).forEach { findViewById<View>(it).visibility = View.GONE }
            this.findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha = 0f
            listOf(R.id.clPopupBackground, R.id.svPopupBox, R.id.ivTriangle).forEach { findViewById<View>(it).visibility = View.VISIBLE }
        }

        // Only the first voucher banner starts one banner height lower and lifts the popup 32 dp;
        // later ones keep their last position.
        if (isVoucherBannerFirstShow) {
            isVoucherBannerFirstShow = false
            val bannerHeight = resources.getDimension(R.dimen.alert_banner_height)
            this.findViewById<AlertBanner>(R.id.alertBanner).translationY = bannerHeight
            val popupBoxLift = ViewUtils.dpToPx(-32).toFloat()
            this.findViewById<BottomFadingScrollView>(R.id.svPopupBox).translationY = popupBoxLift
            this.findViewById<ImageView>(R.id.ivTriangle).translationY = popupBoxLift
        }

        AndroidSchedulers.mainThread()
            .scheduleDirect(
                VoucherTooltipAnimator(
                    this,
                    true, false,
                ),
                1000L,
                TimeUnit.MILLISECONDS,
            )
    }

    override fun dismissMessageBar() {
        val messageBar = findViewById<MessageBarView>(R.id.messageBar)
        messageBar.hide()
    }

    /**
     * Uses the favourites icon with a dot when slide is true and the plain one otherwise, then
     * marks this whole view selected exactly when favourites is the selected tab.
     */
    override fun setFavouritesHighlighted(slide: Boolean) {
        val moreMenuItem = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.item_favourites)
        val menuIcon = if (slide) {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_favorites_dot, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_favorites, null)
        }
        moreMenuItem.icon = menuIcon

        isSelected =
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId == R.id.item_favourites
    }

    /**
     * Closes the banner popup and any tooltip: the tooltip container goes at once, while box,
     * pointer and background fade over 300 ms. Box and pointer also move up by half the banner's
     * current height, and the background is set GONE when its fade ends; clearAnimation first
     * drops any animation still running on each view.
     */
    override fun hidePopups() {
        hideTooltip()
        val views = arrayOf<View>(
            findViewById<BottomFadingScrollView>(R.id.svPopupBox),
            findViewById<ImageView>(R.id.ivTriangle),
        )
        for (view in views) {
            view.clearAnimation()
            view.animate()
                .alpha(0f)
                .translationY(-findViewById<AlertBanner>(R.id.alertBanner).height.toFloat() / 2)
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .setListener(AnimationEndListener2(onEnd = { VisibilityAnimatorListener(view, 0).accept(it) })).start()
        }

        this.findViewById<ConstraintLayout>(R.id.clPopupBackground).clearAnimation()
        this.findViewById<ConstraintLayout>(R.id.clPopupBackground).animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateInterpolator())
            .setListener(AnimationEndListener2(onEnd = { findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility = View.GONE })).start()
    }

    /**
     * Marks the banner inactive and stops its timer, then slides the banner down by its own height
     * while it fades out over 500 ms, and sets it GONE at the end.
     */
    override fun hideBanner() {
        bannerIsActive.value!!
        bannerIsActive.value = false
        if (bannerTimerDisposable != null) {
            bannerTimerDisposable!!.dispose()
            bannerTimerDisposable = null
        }

        this.findViewById<AlertBanner>(R.id.alertBanner).clearAnimation()
        this.findViewById<AlertBanner>(R.id.alertBanner).animate()
            .alpha(0f)
            .translationY(findViewById<AlertBanner>(R.id.alertBanner).height.toFloat())
            .setDuration(500)
            .setInterpolator(AccelerateInterpolator())
            .setListener(AnimationEndListener2(onEnd = {
                // The animator keeps its listener: dropped, so the next banner's show does not hide it again.
                findViewById<AlertBanner>(R.id.alertBanner).apply { visibility = View.GONE; animate().setListener(null) }
            })).start()
    }

    /**
     * Builds a countdown text from the seconds left and a date string, using the string resources
     * passed in. Above 30 minutes it names the time today or tomorrow, or the date and time,
     * giving an empty string when atDate is -1; at 60 seconds or less it uses lessThenMinute; in
     * between it fills inXxRes with whole minutes. So 1800 gives 30, 90 gives 1, and 60 gives the
     * under-a-minute text.
     */
    fun formatTimeUntilCollection(
        difference: Long,
        timer: String,
        today: Int,
        tomorrow: Int,
        atDate: Int,
        inXxRes: Int,
        lessThenMinute: Int,
    ): String {
        return if (difference > TimeUnit.MINUTES.toSeconds(30)) {
            if (DateParser.isToday(timer)) {
                resources.getString(today, DateParser.formatTime(context, timer))
            } else if (DateParser.isTomorrow(timer)) {
                resources.getString(tomorrow, DateParser.formatTime(context, timer))
            } else {
                if (atDate != -1) resources.getString(
                    atDate,
                    DateParser.formatDate(context, timer),
                    DateParser.formatTime(context, timer),
                ) else ""
            }
        } else if (difference <= 60) {
            resources.getString(lessThenMinute)
        } else {
            resources.getString(
                inXxRes,
                TimeUnit.SECONDS.toMinutes(difference).toString(),
            )
        }
    }

    /**
     * Bottom space taken by the navigation bar, plus the banner while one is active or when
     * alwaysIncludeBanner is set, in pixels truncated to Int. A 140.5 px bar and a 150 px banner
     * give 290 while the banner is active and 140 otherwise.
     */
    fun computeBottomOffset(alwaysIncludeBanner: Boolean): Int {
        val bottomNavHeight = resources.getDimension(R.dimen.bottom_nav_view_height)
        return (if (bannerIsActive.value!! || alwaysIncludeBanner) {
            bottomNavHeight.plus(
                resources.getDimension(
                    R.dimen.alert_banner_height,
                ),
            )
        } else {
            bottomNavHeight
        }).toInt()
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each of these setters hands its listener straight to the view, replacing any listener set
     * before.
     */
    override fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener) {
        findViewById<NavigationView>(R.id.navigationDrawer)
            .setNavigationItemSelectedListener(listener)
    }

    override fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
            .setOnNavigationItemReselectedListener(listener)
    }

    override fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
            .setOnNavigationItemSelectedListener(listener)
    }

    /**
     * Forwards later manufacturer availability changes: it shows or hides the tab, keeps owner's
     * flag in step, reports the attribute and lets owner try the manufacturer tooltip, which only
     * goes ahead once the tab is visible.
     */
    class ManufacturerFeatureListener(private val item: MenuItem, private val owner: MainView2) :
        ManufacturerAvailabilityListener {
        override fun onManufacturerAvailabilityChanged(displayItems: Boolean) {
            item.isVisible = displayItems
            owner.manufacturerItemsVisible = displayItems
            val prop = mapOf("Delivery_Available" to displayItems)
            EventTrackingManager.sendUserAttributes(prop)
            owner.maybeShowManufacturerTooltip()
        }
    }

    /**
     * Turning the feature on reads the user's setting, applies it to the manufacturer tab and
     * registers a listener for later changes; turning it off clears the flag and the listener but
     * leaves the menu as it is. Both report the resulting availability as a user attribute.
     * Enabling expects the current menu to hold item_manufacturer, since item is used without a
     * null check.
     */
    fun setManufacturerFeatureEnabled(shouldActivate: Boolean) {
        Timber.d("manufacturerFeatureActivation()   shouldActivate = $shouldActivate")
        if (shouldActivate) {
            val userManager = UserManager
            manufacturerItemsVisible = userManager.settings().showManufacturerItems
            val item = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu
                .findItem(R.id.item_manufacturer)
            item.isVisible = manufacturerItemsVisible
            userManager.manufacturerListener = ManufacturerFeatureListener(item, this)
        } else {
            manufacturerItemsVisible = false
            UserManager.manufacturerListener = null
        }
        EventTrackingManager.sendUserAttributes(
            mapOf(
                "Delivery_Available" to manufacturerItemsVisible,
            ),
        )
    }

    /**
     * Shows the manufacturer tooltip at most twice per user and stores the count and the last show
     * time under per-user keys. It only goes ahead when nothing else is up: no popup background,
     * no tooltip, no more-menu recommendation, and the banner either hidden or in voucher mode.
     * With one earlier show 90,000,000 ms ago and the list never opened, 90,000,000 > 86,400,000,
     * so it shows and the count becomes 2; after that it never shows again.
     */
    override fun maybeShowManufacturerTooltip() {
        if (!manufacturerItemsVisible) {
            return
        }
        val userManager = UserManager
        val userId = userManager.currentUser().userId
        val shownCount = AppPreferences.usersettings.getInt(userId + "_manufacturerToolTipShownCount", 0)
        // Shown the first time, and once more a day later unless the manufacturer list was opened meanwhile
        val shouldShow = when (shownCount) {
            0 -> true
            1 -> !AppPreferences.usersettings.getBoolean(
                userManager.currentUser().userId + "_manufacturerListHasBeenShown",
                false,
            ) && System.currentTimeMillis() - AppPreferences.usersettings.getLong(
                userManager.currentUser().userId + "_manufacturerToolTipShownMillis",
                0L,
            ) > 86400000L
            else -> false
        }
        if (shouldShow &&
            findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility == View.GONE &&
            findViewById<FrameLayout>(R.id.tooltipContainer).visibility == View.GONE &&
            (findViewById<AlertBanner>(R.id.alertBanner).visibility == View.GONE ||
                findViewById<AlertBanner>(R.id.alertBanner).visibility == View.VISIBLE &&
                findViewById<AlertBanner>(R.id.alertBanner).binding.tvVoucherTitle.visibility == View.VISIBLE) &&
            findViewById<View>(R.id.moreMenuRecommendationTooltip).visibility == View.GONE
        ) {
            // Count and time are written before inflating, so this show counts even if the user
            // never looks at it.
            AppPreferences.usersettings.edit()
                .putInt(userManager.currentUser().userId + "_manufacturerToolTipShownCount", shownCount + 1)
                .apply()
            val currentTimeMillis = System.currentTimeMillis()
            AppPreferences.usersettings.edit()
                .putLong(userManager.currentUser().userId + "_manufacturerToolTipShownMillis", currentTimeMillis)
                .apply()
            EventTrackingManager.trackScreen(AnalyticsEvent.SCREEN_DELIVERY_POPUP, null)
            // A tap on the tooltip's background closes it and asks the presenter to open
            // ManufacturerFragment on the manufacturer tab.
            inflateTooltip(R.layout.manufacturer_feature_tooltip)
                .findViewById<ConstraintLayout?>(R.id.mnuTooltipBackgroundLayout)
                ?.setOnClickListener {
                    hideTooltip()
                    presenter.showFragment(ManufacturerFragment(), R.id.item_manufacturer)
                }
        }
    }

    override fun setPresenter(presenter: MainView) {
        this.presenter = presenter
    }

    /**
     * Swaps the whole menu but keeps the selected tab id: type 0 gets the
     * bottom_navigation_mystore menu with the manufacturer feature off, and any other value gets
     * the standard menu with the feature on.
     */
    override fun setBottomNavigation(menuType: Int) {
        val selected = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.clear()
        if (menuType == 0) {
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).inflateMenu(R.menu.bottom_navigation_mystore)
            setManufacturerFeatureEnabled(false)
        } else {
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).inflateMenu(R.menu.bottom_navigation)
            setManufacturerFeatureEnabled(true)
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = selected
    }

    override fun onFilterChanged(filter: FilterState) {
        // The keyboard is hidden before the presenter shows the filter.
        ViewUtils.hideKeyboard(mainActivity)
        presenter.showFilter(filter)
    }

    override fun setDebugMenuVisibility(shouldShow: Boolean) {
        // The drawer can be opened only when shouldShow is true; otherwise it is locked closed.
        val lock = if (shouldShow) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(lock)
    }

    override fun selectNavItem(itemId: Int) {
        // Ids not in the current menu are ignored.
        if (findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(itemId) != null) {
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(itemId).isChecked = true
        }
    }

    /**
     * Shows the plural orders banner with both logos and hides it on its own ten minutes after
     * endDate. An end 20 minutes away schedules hideBanner in 30 minutes; this timer becomes
     * bannerTimerDisposable and is also tied to the activity.
     */
    override fun showActiveOrderBanner(
        endDate: String,
        slide: Boolean,
        showInfoTooltip: Boolean,
        logoUrl: String?,
        storeLogoUrl: String?,
        onClick: (View) -> Unit,
    ) {
        showBanner(R.string.banner_your_orders, slide, showInfoTooltip, true, logoUrl, onClick)

        this.findViewById<AlertBanner>(R.id.alertBanner).setBannerText(
            resources.getString(R.string.banner_tap_here_to_view_them),
        )

        // The second logo is shown here; showCollectionBanner and showVoucherBanner hide it again.
        val subtitleView = this.findViewById<AlertBanner>(R.id.alertBanner).binding.ivStoreLogo2
        subtitleView.visibility = View.VISIBLE
        this.findViewById<AlertBanner>(R.id.alertBanner).loadLogo(storeLogoUrl, false)

        val endTimeInMillis = DateParser.parseToMillis(endDate)
        val tenMinutesInMillis = TimeUnit.MINUTES.toMillis(10)
        val timerInMillis = endTimeInMillis - DateParser.now() + tenMinutesInMillis

        bannerTimerDisposable = AndroidSchedulers.mainThread().scheduleDirect(
            { hideBanner() },
            timerInMillis,
            TimeUnit.MILLISECONDS,
        )

        bannerTimerDisposable?.let {
            mainActivity.addDisposable(it)
        }
    }

    /**
     * Picks icon and title from the two flags: the profile screen gets the me icon and title,
     * other screens the more ones, and isMeUpdated picks the variant with a dot.
     */
    override fun updateMoreItem(isMeUpdated: Boolean, isProfileFragment: Boolean) {
        val moreMenuItem = findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.item_more)
        val menuIcon = if (isProfileFragment) {
            ResourcesCompat.getDrawable(
                resources,
                if (isMeUpdated) R.drawable.ic_me_dot else R.drawable.ic_me,
                null,
            )
        } else {
            ResourcesCompat.getDrawable(
                resources,
                if (isMeUpdated) R.drawable.ic_more_dot else R.drawable.ic_more,
                null,
            )
        }
        moreMenuItem.icon = menuIcon
        moreMenuItem.title = context.getString(
            if (isProfileFragment) R.string.bottom_navigation_me else R.string.bottom_navigation_more,
        )
    }

    override fun hideMoreMenuTooltip() {
        findViewById<View>(R.id.moreMenuRecommendationTooltip).visibility = View.GONE
    }

    override fun resetMainActivityState() {
        // Resetting the state here only hides the keyboard.
        ViewUtils.hideKeyboard(context as MainActivity)
    }

    /**
     * Shows an indefinite snackbar saying the update has downloaded once the activity reports its
     * content margins, using only the first report. The bottom margin clears the navigation bar,
     * an active banner and the bottom inset: a 140 px bar, an active 150 px banner and a 60 px
     * inset give 140 + 150 + 24 + 60 = 374 px.
     */
    fun showUpdateSnackbar() {
        val actionText = context.getString(R.string.in_app_update_download_complete_action)
            .uppercase(Locale.getDefault())

        val activity: BaseActivity = mainActivity
        val observer = activity.contentMargins().firstOrError().subscribe { margins ->
            val insets = margins as BaseActivity.ContentMargins
            val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
            val snackbar = Snackbar.make(
                bottomNavigationView,
                bottomNavigationView.resources.getText(
                    R.string.in_app_update_download_complete_snackbar,
                ),
                Snackbar.LENGTH_INDEFINITE,
            )
            val actionLabel = actionText
            val onClickListener = SwitchClickListener(this, 1)
            snackbar.setAction(actionLabel, onClickListener)

            val colorPrimary = ContextCompat.getColor(context, android.R.color.white)
            snackbar.setActionTextColor(colorPrimary)

            val snackbarView: View = snackbar.view
            val params = snackbar.view.getLayoutParams() as ViewGroup.MarginLayoutParams

            // These 24 values are raw pixels, not dp.
            params.setMargins(
                24,
                24,
                24,
                bottomNavViewHeight + 24 + insets.bottom,
            )

            snackbarView.setLayoutParams(params)

            snackbarView.setBackground(ContextCompat.getDrawable(context, R.drawable.snackbar_bg))

            snackbar.show()
        }
        // The subscription joins the activity's disposables, so it ends with the activity.
        activity.addDisposable(observer)
    }

    /**
     * Recomputed on each read, so it includes the banner whenever one is active.
     */
    val bottomNavViewHeight: Int
        get() = computeBottomOffset(false)

    /**
     * Checks once, when called, whether an update has already finished downloading and offers the
     * snackbar if so; onStateUpdate handles the same status when it is reported through the
     * install listener.
     */
    override fun registerUpdateListener() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            { info ->
                if ((info as AppUpdateInfo).installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar()
                }
            })
    }

    override fun hideFavoritesTooltip() {
        findViewById<View>(R.id.favoritesForSaleTooltip).visibility = View.GONE
    }

    /**
     * Shows the favourites tooltip only when no banner popup or tooltip is up and the banner is
     * hidden or in voucher mode, and returns whether it did. Its guideline sits at 0.695 when the
     * manufacturer tab is visible and at 0.625 otherwise; the tooltip fades in and drops 20 px
     * into place over 400 ms.
     */
    override fun showFavoritesTooltip(): Boolean {
        if (!this.findViewById<ConstraintLayout>(R.id.clPopupBackground).isVisible &&
            (!this.findViewById<AlertBanner>(R.id.alertBanner).isVisible || this.findViewById<AlertBanner>(R.id.alertBanner).binding.tvVoucherTitle.isVisible) &&
            this.findViewById<FrameLayout>(R.id.tooltipContainer).visibility != View.VISIBLE
        ) {
            findViewById<Guideline?>(R.id.tooltipGuideline)?.setGuidelinePercent(if (manufacturerItemsVisible) 0.695F else 0.625F)
            val favoritesOnMap = findViewById<View>(R.id.favoritesForSaleTooltip)
            favoritesOnMap.alpha = 0f
            favoritesOnMap.translationY = -20f
            favoritesOnMap.visibility = View.VISIBLE
            favoritesOnMap.animate().apply {
                duration = 400
                alpha(1f)
                translationY(0f)
                startDelay = 0
            }.start()
            return true
        }
        return false
    }

    companion object {
        const val DEFAULT_VIEW_STATE = 0
    }

    fun findCachedView(id: Int): View? = findViewById(id)

    /** Whether the More tooltip's guideline sits at the very end (the bar then shows the manufacturer tab too). */
    val useFullGuideline: Boolean
        get() = manufacturerItemsVisible

    /** The popup over the banner is closed the way its background tap closes it. */
    fun closeRequestReviewPopup() {
        hidePopups()
    }

    /** This layout has no splash of its own: hiding it means the presenter's splash-hidden step runs now. */
    override fun hideSplash() {
        presenter.onSplashHidden()
    }

    /** Once the resume checks have shown what they had to, the manufacturer tooltip may take its turn. */
    override fun onChecksFinished() {
        maybeShowManufacturerTooltip()
    }

    override fun onStateUpdate(installState: InstallState) {
        // Only the DOWNLOADED status acts; every other install status is ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar()
        }
    }

    override fun showDialog(
        title: Int,
        message: Int,
        actionTitle: Int,
        onActionClick: () -> Unit,
    ) {
        // Builds a confirm popup from string resources, with onActionClick as its positive action,
        // and shows it at once.
        val builder = ConfirmPopupBuilder(context as Activity)
        builder.setTitleRes(title)
        builder.setDescriptionRes(message)
        builder.setPositiveTextRes(actionTitle)
        builder.setPositiveAction(onActionClick)
        builder.show()
    }
}
