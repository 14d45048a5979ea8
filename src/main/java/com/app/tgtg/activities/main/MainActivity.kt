/*
 * Hosts the app's bottom-navigation tabs and routes system callbacks to whichever tab fragment is
 * showing. onCreate builds the view, navigator and presenter, then picks the first tab from saved
 * state, launch extras or the default, and navigateTo turns that ScreenType into a fragment plus a
 * nav item id for the presenter. Returns from other screens come through onActivityReenter and
 * onActivityResult, which reload the current fragment; the activityReentered flag keeps the second
 * from repeating what the first already handled. Back presses, touches and permission answers are
 * likewise routed by the type of the fragment the navigator reports as current.
 */
package com.app.tgtg.activities.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.GenericErrorView
import com.google.android.material.bottomnavigation.BottomNavigationView
import actions.FragmentAction
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.browse.BrowseFragment
import app.browse.list.BrowseListFragment
import app.browse.BrowseMapFragment
import browsemap.BrowseMapFragmentCallback
import callbacks.DiscoverFilter
import callbacks.FoodCategory
import com.app.tgtg.listeners.FavoritesForSaleListener
import app.item.adapter.FavouritesFragment
import logging.AppLogger
import app.main.CallbackAdapter
import app.main.InjectingActivity
import app.main.MainDataSourceImpl
import app.main.MainNavigatorImpl
import app.main.MainPresenter
import app.main.MainView2
import app.main.StartResolutionAction
import order.dao.FilterManager
import order.dao.UserManager
import app.manufacturer.details.ManufacturerFragment
import models.CardState
import app.filter.FilterState
import app.morestuff.MoreStuffFragment
import preferences.AppPreferences
import app.discover2.DiscoverFragment
import app.discover2.MyStoreFragment
import app.discover2.Screen
import app.bottomsheet.SnackbarHelper
import updates.UpdateState
import util.AnimationEndListener2
import app.common.DiscoverNavigationDialog
import app.common.DiscoverNavigationDialog.Destination as Actions
import app.common.DiscoverNavigationDialog.ScreenType
import utils.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * The presenter does the actual tab switching; this class wires it up in onCreate and forwards
 * lifecycle, result, touch and permission events to the current fragment.
 */
class MainActivity : InjectingActivity(), FoodCategory, DiscoverFilter, FavoritesForSaleListener {
    /**
     * These are set in onCreate, view first and the presenter after it. Reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var view: MainView2
    lateinit var presenter: MainPresenter
    lateinit var navigator: MainNavigatorImpl
    lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Must hold a value by the time onCreate builds the presenter, or that read throws.
     */
    lateinit var mainModel: MainDataSourceImpl

    /**
     * True only when the launch intent carries FROM_WIDGET with the value true; otherwise it stays
     * false.
     */
    var fromWidget: Boolean = false

    /**
     * Enabled from construction by the true argument, so once onCreate registers it, it takes
     * every back press until onDestroy removes it. My Store walks back through its web history and
     * then closes, Discover closes, and any other tab switches the bar to the user's home tab
     * instead of closing.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = navigator.getCurrentFragment()

            // Handle MyStoreFragment separately
            if (fragment is MyStoreFragment) {
                val myStoreFragment = navigator.getCurrentFragment() as MyStoreFragment
                // Back steps through the web view's history while it has any; only an empty
                // history finishes the activity.
                if (myStoreFragment.binding.webView.canGoBack()) {
                    myStoreFragment.binding.webView.goBack()
                } else {
                    finish()
                }
                return
            }

            // If currently on Discover, exit app
            if (fragment is DiscoverFragment) {
                finish()
                return
            }

            // A business user goes to My Store unless the isBusinessMode setting is stored as
            // false; that setting defaults to the business flag, so a business user who never set
            // it also goes to My Store. A non-business user always goes to Discover.
            val targetItemId = if (UserManager.currentUser().isBusiness &&
                AppPreferences.settings.getBoolean(
                    "isBusinessMode",
                    UserManager.currentUser().isBusiness
                )
            ) {
                R.id.item_my_store
            } else {
                R.id.item_discover
            }

            // Setting selectedItemId makes the bar behave as if that item were tapped, so the
            // bar's selection listener is notified and performs the switch.
            view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                .selectedItemId = targetItemId
        }
    }

    /**
     * Order matters here: the presenter needs the view and navigator, setContentView must come
     * before the findViewById calls at the end, and setupNavigation runs before navigateTo shows
     * the first tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.setStatusBarColor(window, this@MainActivity, R.color.background_beige)
        view = MainView2(this@MainActivity)
        navigator = MainNavigatorImpl(this@MainActivity)
        presenter = MainPresenter(view, mainModel, this@MainActivity, navigator)
        // Activity result launchers must be registered before the activity is started, hence
        // during onCreate.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        }
        setContentView(view)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        presenter.setupNavigation()

        // hasExtra alone does not exclude a stored null, so the second check is what makes the
        // non-null assertion below hold.
        if (intent.hasExtra("TOKEN") && intent.getStringExtra(
                "TOKEN"
            ) != null
        ){
            val token = intent.getStringExtra("TOKEN")
            presenter.pendingEmail = token!!
        }
        if(intent.hasExtra("FROM_WIDGET")){
            fromWidget = intent.getBooleanExtra("FROM_WIDGET", false)
        }

        val intent = intent

        // BROWSE is the starting choice; of the actions below, only DISCOVER changes it.
        var screenType = ScreenType.BROWSE

        if(intent.hasExtra("ACTION")) {
            // The cast throws if ACTION is null or holds anything other than a Destination.
            when (intent.getSerializableExtra("ACTION") as Actions) {
                Actions.UPDATE -> {
                    val mainView = view
                    val appUpdateInfo = mainView.appUpdateManager.appUpdateInfo
                    // The success listener runs only once the update info arrives, so
                    // updateRequested is already true by then.
                    appUpdateInfo.addOnSuccessListener(CallbackAdapter(0, StartResolutionAction(mainView)))
                    UpdateState.updateRequested = true
                }
                Actions.PAYMENT -> {
                    presenter.markSplashPending()
                }
                Actions.SHOW_VIDEO -> {
                    if (intent.hasExtra("ID")) {
                        intent.getStringExtra("ID")
                    }
                    presenter.markSplashShown()
                }
                Actions.DISCOVER -> screenType = ScreenType.DISCOVER
                else -> {}
            }
        }

        // When saved state exists, the intent's filter is ignored even if the bundle holds none. A
        // null result leaves FilterManager and the stored filter untouched.
        val filter = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<FilterState>("FILTER")
        } else if (intent.hasExtra("FILTER")) {
            intent.getParcelableExtra<FilterState>("FILTER")
        } else {
            null
        }

        if (filter != null) {
            FilterManager.currentFilter = filter
            AppPreferences.saveFilterState(filter)
        }

        // Priority runs from saved state, to the DISCOVER action, to a DESTINATION extra, to the
        // BROWSE default.
        val screenToShow = when {
            savedInstanceState != null -> {
                // Restore the tab that was shown before recreation
                val fragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT_TAG")
                // valueOf throws IllegalArgumentException unless the name matches a ScreenType
                // constant. The stored name comes from onSaveInstanceState, and a missing tag
                // resolves as "DEFAULT".
                ScreenType.valueOf(fragmentTag ?: "DEFAULT")
            }

            screenType == ScreenType.DISCOVER -> ScreenType.DISCOVER

            // The cast throws if DESTINATION is null or is not a ScreenType.
            intent.hasExtra("DESTINATION") -> intent.getSerializableExtra("DESTINATION") as ScreenType

            // default
            else -> screenType
        }

        navigateTo(screenToShow)

        // Where tracking needs the user's consent and none was given yet, the consent dialog asks.
        if (savedInstanceState == null && utils.ViewUtils.isRestrictedRegion(this) && !AppPreferences.trackingSettings().isSettingsSaved) {
            app.ui.ConsentDialogFragment().show(supportFragmentManager, "consent")
        }

        val fader = view.findViewById<View>(R.id.topView)
        val nav = view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)

        applyWindowInsets(fader, nav)

        // Logged at the end of every onCreate, recreations included.
        EventTrackingManager.logEventWithProperties(
            event = AnalyticsEvent.CORE_APP_READY,
            properties = null
        )
    }

    /**
     * The bottom navigation with the banner above it (the main view), which the tabs measure to
     * keep their content clear of it (also spelled bottomNavigation() and navigationBar() there).
     */
    fun getBottomNavigation(): MainView2 = view

    override fun onHidden() {
        presenter.onHidden()
    }

    /**
     * Set by onActivityReenter when it has handled the favorite_changed or refresh extras.
     * onActivityResult reads it to skip the same handling and then clears it.
     */
    var activityReentered = false

    /**
     * Handles new intents when the app receives a result from another activity
     */
    override fun onActivityReenter(resultCode: Int, intent: Intent?) {
        super.onActivityReenter(resultCode, intent)
        // Only an OK result carrying one of the two extras counts. hasExtra checks presence only,
        // so an extra whose value is false still marks the return as handled.
        if (resultCode == RESULT_OK && intent != null) {
            if (intent.hasExtra("favorite_changed") || intent.hasExtra("refresh")) {
                activityReentered = true

                val fragment = navigator.getCurrentFragment()
                // Browse and Discover reload on either extra. Favourites reloads only when one of
                // the two values is true, and Manufacturer only when refresh is true. Any other
                // tab is ignored, though the flag stays set.
                if (fragment is BrowseFragment) {
                    fragment.handleResultIntent(intent)
                } else if (fragment is DiscoverFragment) {
                    refreshPending = true
                    fragment.reloadFavorites()
                } else if (fragment is FavouritesFragment) {
                    if (intent.getBooleanExtra("refresh", false) || intent.getBooleanExtra("favorite_changed", false)) {
                        refreshPending = true
                        fragment.reloadFirstPage()
                    }
                } else if (fragment is ManufacturerFragment) {
                    if (intent.getBooleanExtra("refresh", false)) {
                        refreshPending = true
                        fragment.reloadItems()
                    }
                }
            }
        }
    }

    /**
     * Handles returning from an activity with results
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applies the same handling as onActivityReenter for returns that did not pass through it.
        if (!activityReentered && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("favorite_changed") || data.hasExtra("refresh")) {

                val fragment = navigator.getCurrentFragment()

                if (fragment is BrowseFragment) {
                    fragment.handleResultIntent(data)
                } else if (fragment is DiscoverFragment) {
                    refreshPending = true
                    fragment.reloadFavorites()
                } else if (fragment is FavouritesFragment) {
                    // Check for refresh flag and bundle refresh; a favourite changed on an item changes the list too
                    val shouldRefresh = data.getBooleanExtra("refresh", false) || data.getBooleanExtra("favorite_changed", false)
                    if (shouldRefresh) {
                        refreshPending = true
                        // Clears the list and loads it again from its first page.
                        fragment.reloadFirstPage()
                    }
                } else if (fragment is ManufacturerFragment) {
                    // Check for refresh flag and bundle refresh
                    val shouldRefresh = data.getBooleanExtra(
                        "refresh", false
                    )
                    if (shouldRefresh) {
                        refreshPending = true
                        // Starts the list again from its first page and loads it.
                        fragment.reloadItems()
                    }
                }
            }
        }
        // Cleared whatever branch ran above, so the next return is judged afresh.
        activityReentered = false

        // This request-code handling runs independently of the extras block above, so a single
        // return can trigger both reloads.
        when (requestCode) {
            // For any OK result, whichever of the four tab types is showing is refreshed.
            222 -> when (resultCode) {
                RESULT_OK -> {
                    val currentFragment = navigator.getCurrentFragment()

                    when (currentFragment) {
                        is BrowseFragment -> {
                            currentFragment.refreshCurrentPage()
                        }

                        is DiscoverFragment -> {
                            currentFragment.reloadFavorites()
                        }
                        is FavouritesFragment -> {
                            currentFragment.reloadFirstPage()
                        }
                        is ManufacturerFragment -> {
                            // The "no more pages" notice is hidden and the list is shown again
                            // before reloading, so the reload starts from a normal layout.
                            currentFragment.binding.statusText.visibility = View.GONE
                            currentFragment.binding.contentView.visibility = View.VISIBLE
                            currentFragment.reloadItems()
                        }
                    }
                }
            }

            // This runs for any result code, and only Browse and Discover react.
            223 -> {
                val currentFragment = navigator.getCurrentFragment()

                if (currentFragment is BrowseFragment) {
                    currentFragment.refreshCurrentPage()
                } else if (currentFragment is DiscoverFragment) {
                    currentFragment.reloadFavorites()
                }
            }

            // Besides refreshing, the Browse header is collapsed. The non-null assertion on
            // binding throws if the fragment has no view at that moment.
            654 -> if (resultCode == RESULT_OK && data != null) {
                val currentFragment = navigator.getCurrentFragment()

                if (currentFragment is BrowseFragment) {
                    currentFragment.refreshCurrentPage()
                    currentFragment.binding!!.headerLayout.setExpanded(false)
                }
            }

            // A favourite changed on the bucket screen (also started under 656) is no recommendation result.
            656 -> if (resultCode == RESULT_OK && data != null && !data.hasExtra("favorite_changed")) {
                val currentFragment = navigator.getCurrentFragment()

                when (currentFragment) {
                    is DiscoverFragment -> {
                        // With the preference enabled, the fragment is left to show its own
                        // tooltip. Otherwise the activity shows the more-menu tooltip itself when
                        // nothing covers it, and Discover reloads its favourites in both cases.
                        if (UserManager.getPreferences().enabled) {
                            currentFragment.showTooltip = true
                        } else {
                            val mainView = view
                            // Show the "more" menu recommendation only when no popup, tooltip or banner covers it
                            if (mainView.findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility != View.VISIBLE &&
                                mainView.findViewById<FrameLayout>(R.id.tooltipContainer).visibility != View.VISIBLE &&
                                (mainView.findViewById<AlertBanner>(R.id.alertBanner).visibility != View.VISIBLE ||
                                    mainView.findViewById<AlertBanner>(R.id.alertBanner).binding.actionView.visibility == View.VISIBLE)
                            ) {
                                val guideline = mainView.findViewById<Guideline>(R.id.moreRecommendationGuideline)
                                // The guideline is placed at 100% or 96% of the parent depending
                                // on useFullGuideline; a missing guideline is skipped.
                                guideline?.setGuidelinePercent(if (mainView.useFullGuideline) 1.0f else 0.96f)
                                val tooltip = mainView.findViewById<View>(R.id.moreMenuRecommendationTooltip)
                                // The tooltip starts transparent and 20 px above its resting
                                // place, then fades in and slides down over 400 ms with no delay.
                                tooltip.alpha = 0.0f
                                tooltip.translationY = -20.0f
                                tooltip.visibility = View.VISIBLE
                                val animator = tooltip.animate()
                                animator.duration = 400L
                                animator.alpha(1.0f)
                                animator.translationY(0.0f)
                                animator.startDelay = 0L
                                animator.start()
                            }
                        }

                        currentFragment.reloadFavorites()
                    }
                }
            }

            710 -> when (resultCode) {
                RESULT_OK -> {
                    // The bottom navigation is updated and then the navigation dialog opens, aimed
                    // at MY_STORE.
                    presenter.updateBottomNavigation(true)

                    val dialog = DiscoverNavigationDialog(this@MainActivity)
                    dialog.setScreenType(ScreenType.MY_STORE)
                    dialog.show()
                }
            }

            1000 -> when (resultCode) {
                // Result 1001 shows a sent-message snackbar for 600 ms once it is ready. Result
                // 1002 acts as a back press, which the dispatcher hands to backPressedCallback.
                1001 -> {
                    val notification = SnackbarHelper(this)
                    notification.message = getString(R.string.contact_us_message_sent)
                    notification.host = this
                    notification.durationMillis = 600L
                    notification.showWhenReady()
                }
                1002 -> onBackPressedDispatcher.onBackPressed()
            }

            1234 -> when (resultCode) {
                // Only result 1267 shows the web message notice; any other result under this
                // request code does nothing.
                1267 -> {
                    val notification = SnackbarHelper(this)
                    notification.message = getString(R.string.webview_message_sent)
                    notification.host = this
                    notification.durationMillis = 600L
                    notification.showWhenReady()
                }
            }
        }
    }

    /**
     * Every touch passes through here and is always forwarded to super, so this only adds side
     * effects while the Browse tab shows its map page.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //logic to see if the touch is in the mapview
        val currentFragment = navigator.getCurrentFragment()

        if (currentFragment is BrowseFragment && ev != null) {
            val binding = currentFragment.binding
            if (binding != null) {
                val cur = binding.viewPager.currentItem

                if (currentFragment.viewPagerAdapter.getItem(cur) is BrowseMapFragment) {
                    val fragment = currentFragment.viewPagerAdapter.getItem(cur) as BrowseMapFragment

                    // On touch down the map radius is updated. If a card is showing in the
                    // Expanded or Collapsed state, the location is also refreshed.
                    if (ev.action == MotionEvent.ACTION_DOWN) {
                        fragment.radius?.updateRadius()

                        if (fragment.isShowingCard) {
                            val previewMode = fragment.previewMode
                            if (previewMode != null &&
                                (previewMode == CardState.Expanded || fragment.previewMode == CardState.Collapsed)
                            ) {
                                fragment.refreshLocation()
                            }
                        }
                    }

                    if (ev.action == MotionEvent.ACTION_UP) {
                        val itemList = fragment.view?.findViewById<RecyclerView>(R.id.itemList)

                        // On release above the item list's top, a visible list that wasn't opened
                        // by a marker tap fades out over 250 ms. In the other cases the view model
                        // is told to show the list instead.
                        if (itemList != null && ev.y < itemList.y) {
                            if (!fragment.isMarkerClicked && itemList.visibility == View.VISIBLE) {
                                if (itemList != null) {
                                    // ViewPropertyAnimator starts on its own on the next frame, so
                                    // no start call is needed. The listener's start and end
                                    // actions are the two callbacks set on it.
                                    val animator: ViewPropertyAnimator =
                                        itemList.animate().alpha(0.0f).setDuration(250L)
                                    val listener = AnimationEndListener2()
                                    listener.onEnd = FragmentAction(2, fragment)
                                    listener.onStart = BrowseMapFragmentCallback(fragment, 0)
                                    animator.setListener(listener)
                                }
                            } else {
                                fragment.viewModel.showItemList.value = true
                            }
                        }
                        // Reset on every release while the map page shows, so a marker tap affects
                        // only the release that follows it.
                        fragment.isMarkerClicked = false
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Saves the current tab so the same fragment is recreated after a configuration change.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this name back through ScreenType.valueOf, so it must match a ScreenType
        // constant.
        outState.putString("CURRENT_FRAGMENT_TAG", MainNavigatorImpl.currentTab.name)
    }

    /**
     * Builds the fragment for a ScreenType, records which bottom-nav item it belongs to, hands
     * both to the presenter and returns the fragment.
     */
    fun navigateTo(screenType: ScreenType): Screen {
        // a logged-in user without a chosen location falls back to the current location
        if (AppPreferences.selectedLocation() == "No selected location" && presenter.isLoggedIn()) {
            AppPreferences.saveLocation("Your location")
        }

        // Discover keeps this default. The other branches overwrite it in also blocks, which run
        // just after their fragment is built.
        var syntheticItemId: Int = R.id.item_discover  // default

        val screen: Screen = when (screenType) {
            ScreenType.BROWSE, ScreenType.BROWSE_LATEST, ScreenType.BROWSE_ALL, ScreenType.LIST, ScreenType.MAP -> {
                // BROWSE_LATEST (the list, LIST from a stores link) opens page 0 and BROWSE_ALL (the
                // map, MAP) opens page 1. Plain BROWSE reads the per-user
                // "<userId>_browseStartPage" value, which defaults to 0.
                val lastPageIndex = when (screenType) {
                    ScreenType.BROWSE_LATEST, ScreenType.LIST -> 0
                    ScreenType.BROWSE_ALL, ScreenType.MAP -> 1
                    else -> {
                        val userId = UserManager.currentUser().userId
                        // For example, for user 42 with 42_browseStartPage stored as 1, plain
                        // BROWSE opens page 1; with nothing stored it opens page 0.
                        AppPreferences.usersettings.getInt("${userId}_browseStartPage", 0)
                    }
                }
                // The page index reaches the fragment as its STARTPAGE argument.
                BrowseFragment().apply {
                    val bundle = Bundle().apply {
                        putInt("STARTPAGE", lastPageIndex)
                    }
                    arguments = bundle
                }.also { syntheticItemId  = R.id.item_browse }
            }
            ScreenType.MY_STORE -> MyStoreFragment.newInstance(UserManager.settings().myStoreUrl)
                .also { syntheticItemId  = R.id.item_my_store }

            ScreenType.DISCOVER -> DiscoverFragment()

            ScreenType.FAVORITES -> FavouritesFragment().also {
                syntheticItemId  = R.id.item_favourites
            }
            ScreenType.MORE -> MoreStuffFragment().also {
                syntheticItemId  = R.id.item_more
            }

            ScreenType.MANUFACTURER -> ManufacturerFragment().also {
                syntheticItemId  = R.id.item_manufacturer
            }
            else -> {
                // Any other ScreenType goes to My Store when the presenter wants bottom
                // navigation, and to Discover otherwise; the Discover fallback keeps
                // item_discover.
                if (presenter.shouldUseBottomNavigation()) {
                    MyStoreFragment.newInstance(UserManager.settings().myStoreUrl).also {
                        syntheticItemId  = R.id.item_my_store
                    }
                } else {
                    DiscoverFragment()
                }
            }
        }

        presenter.showFragment(screen, syntheticItemId)

        return screen
    }

    /**
     * Refreshing always follows the loading value. The loading state itself is passed on only when
     * more than seven days have passed since the per-user overlay timestamp.
     */
    override fun setFavoritesForSale(loading: Boolean) {
        presenter.setRefreshing(loading)

        // Favorites-for-sale onboarding
        val isShown = System.currentTimeMillis() - AppPreferences.usersettings.getLong(
                UserManager.currentUser().userId + "_favoritesForSaleOverlayShown",
                0L
            ) > TimeUnit.DAYS.toMillis(7)

        if (isShown) {
            presenter.setLoading(loading)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback was added without a lifecycle owner, so it stays with the dispatcher until
        // it is removed here.
        backPressedCallback.remove()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location's answer is for the tabs below (the notification permission has its own launcher).
        if ("android.permission.ACCESS_FINE_LOCATION" !in permissions) return

        val curFragment = navigator.getCurrentFragment()
        AppLogger.debug("onRequestPermissionResults: curFragment = $curFragment,   grantResults = $grantResults")

        // For Browse, the bar shows "your location" and that location is saved whatever the
        // answer, and the current page is refreshed either way. Only a grant, read from
        // grantResults[0], also hides the list page's error view or refreshes the map's location.
        if (curFragment is BrowseFragment) {
            val yourLocation = getString(R.string.location_picker_your_location)
            curFragment.binding!!.locationBar.updateLocationLabel(yourLocation)
            curFragment.binding!!.locationBar.setLocationIcon(R.drawable.ic_map_marker)

            AppPreferences.saveLocation("Your location")

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val cur = curFragment.binding!!.viewPager.currentItem
                if (curFragment.viewPagerAdapter.getItem(cur) is BrowseListFragment) {
                    val browseListFragment = curFragment.viewPagerAdapter.getItem(cur) as BrowseListFragment

                    browseListFragment.requireView().findViewById<GenericErrorView>(R.id.errorView).visibility =
                        View.GONE
                } else if (curFragment.viewPagerAdapter.getItem(cur) is BrowseMapFragment) {
                    val browseMapFragment = curFragment.viewPagerAdapter.getItem(cur) as BrowseMapFragment
                    browseMapFragment.refreshLocation()
                }
            }

            curFragment.refreshCurrentPage()
        } else if (curFragment is DiscoverFragment) {
            AppPreferences.saveLocation("Your location")
            curFragment.reloadFavorites()
        } else if (curFragment is FavouritesFragment) {
            curFragment.reloadFirstPage()
        }
    }

    /**
     * The presenter's resume and pause follow the activity's own, each called after super.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and outlives recreation within
         * the process. The result handlers set it when the favorite_changed or refresh extras
         * start a tab reload.
         */
        var refreshPending: Boolean = false
    }
}
