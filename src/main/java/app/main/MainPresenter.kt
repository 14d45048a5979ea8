/*
 * Presenter for the main screen. It registers itself with the navigator and the view when built,
 * reacts to lifecycle callbacks, and turns drawer and bottom-bar selections into fragments through
 * showFragment. A handful of flags gate deferred work: the shared sendPending flag and
 * hasRequestedPermission for the receipt check on resume, pendingEmail for the login code sent
 * once the splash hides, and hasRequestedPermission and isPendingOverlay for postponing
 * setLoading. Per-user values such as the browse start page are read from AppPreferences under
 * keys prefixed with the current user id. Selection listeners are attached only in
 * setupNavigation.
 */
package app.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import app.browse.BrowseFragment
import app.discover2.DiscoverFragment
import app.discover2.MyStoreFragment
import app.discover2.Screen
import app.item.adapter.FavouritesFragment
import app.manufacturer.details.ManufacturerFragment
import app.morestuff.MoreStuffFragment
import app.remote.api.ApiClientHolder
import preferences.AppPreferences
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import order.dao.FilterManager
import order.dao.UserManager
import app.filter.FilterState

class MainPresenter(
    internal val view: MainScreen,
    internal val accountRepository: MainDataSource,
    internal val scope: CoroutineScope,
    internal val navigator: MainNavigator
) : MainView {

    /**
     * All three properties refer to the same AppPreferences object; the shown code reads and
     * writes through preferences.
     */
    private val preferences = AppPreferences
    internal val appPreferences = AppPreferences
    internal val appSettings = AppPreferences

    /** Set while the order-changed popup is open; it holds back the resume overlays. */
    var wasSplashHidden = false

    var initialized = true

    var favoritesOverlayPending = false

    var pendingEmail: String? = null

    var isOnSplash = false

    var hasRequestedPermission = false

    var isPendingOverlay = false

    companion object {
        /**
         * Lives in the companion, so it is shared by every presenter instance; onResume clears it
         * once it starts the receipt check.
         */
        var sendPending: Boolean = false
    }

    /**
     * Registering here means the navigator and view can call back into this presenter before any
     * lifecycle method runs.
     */
    init {
        navigator.setPresenter(this)
        view.setPresenter(this)
    }

    override fun showFilter(
        filter: FilterState) {
        navigator.showFilter(filter)
    }

    override fun onPaused() {
        isOnSplash = false
    }

    override fun onResume() {
        view.adjustPopupHeight()
        // Runs at most once per presenter. With sendPending true, nothing loading and no earlier
        // request, it clears sendPending and sets hasRequestedPermission for good, which also
        // makes setLoading postpone from then on.
        if (!hasRequestedPermission && !view.isLoading() && sendPending){
            hasRequestedPermission = true
            sendPending = false
            scope.launch(Dispatchers.Main) { checkReceipts(true) }
        }
        // The push token check is launched on every resume, on the scope's own dispatcher.
        scope.launch { checkPushToken() }
        val user = UserManager.settings()
        var expired = user.hasExpiredPaymentMethods

        // The second argument is true when the drawer is used instead of the bottom bar.
        view.updateMoreItem(expired, !shouldUseBottomNavigation())

        view.registerUpdateListener()
    }

    /**
     * Does nothing unless pendingEmail is set; success and failure each end in a dialog.
     */
    override fun onSplashHidden() {
        val email = pendingEmail
        if (email != null) {
            scope.launch {
                val result = accountRepository.sendLoginCode(email)
                if (result.isSuccessful) {
                    // Verified: the banner asking for it stays away.
                    UserManager.setUser(UserManager.currentUser().copy(isUserEmailVerified = true))
                    view.showDialog(R.string.verify_email_title,
                        R.string.verify_email_description,
                        R.string.verify_email_btn_positive,
                        {
                            // The current fragment is checked again when the button is tapped, so
                            // the banner is hidden only if Discover is still showing then.
                            if (navigator.getCurrentFragment() is DiscoverFragment) (navigator.getCurrentFragment() as DiscoverFragment).hideVerifyEmailBanner()
                        })
                    scope.launch { getUpdatedUserSettings() }
                } else {
                    view.showDialog(
                        R.string.verify_email_title_error,
                        R.string.verify_email_description_error,
                        android.R.string.ok,
                        {})
                }
            }
        }
    }

    override fun onAttached() {
        view.resetMainActivityState()
        view.onFilterChanged(FilterManager.getCurrentFilter())
    }

    override fun openLocationPicker() {
        navigator.openLocationPicker()
    }

    fun isLoggedIn(): Boolean {
        // The answer comes from accountRepository.hasLocationPermission().
        return this.accountRepository.hasLocationPermission()
    }

    fun setupNavigation() {
        view.setDebugMenuVisibility(false)

        view.setDrawerItemSelectedListener(this)

        val enabled = shouldUseBottomNavigation()
        updateBottomNavigation(enabled)
        view.applyNavigationFont()
        view.setOnNavBarItemSelectedListener(this)
        view.setOnNavBarItemReselectedListener(this)
    }

    /**
     * Handles debug-menu and navigation entries alike. After any branch the three tooltips are
     * hidden and true is returned, marking the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.goToPhonePromptView -> navigator.openPhonePrompt()
            R.id.goToMelviBexActivity -> navigator.openMelviBex()
            R.id.goToEMailPromptView -> navigator.openEmailPrompt()
            R.id.goToRalvaNixActivity -> navigator.openRalvaNix()
            R.id.goToPushExplanationActivity -> navigator.openNotificationExplanation()
            R.id.goToNewSuccessAnimation -> navigator.openPurchaseSuccess()
            R.id.goToMessageActivity -> navigator.openServerMessage()
            R.id.highLatency -> {
                // Each tap adds 500 to the current latency: 0, then 500, then 1000. The toast
                // formats the new value.
                ApiClientHolder.setArtificialLatency(ApiClientHolder.getArtificialLatency() + 500)
                view.showToast(String.format("Set artificial network latency to %s second(s)",
                    ApiClientHolder.getArtificialLatency()))
            }
            R.id.normalLatency -> {
                ApiClientHolder.setArtificialLatency(0)
                view.showToast("Removed artificial network latency")
            }
            R.id.clearTimestampOptIn -> {
                // Both timestamps are set to four days (345,600,000 ms) before now.
                preferences.setEmailSeenTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
                preferences.setPushSeenTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
                view.showToast("Timestamp cleared")
            }
            R.id.clearPushSeen -> {
                preferences.setPushReoptInSeen(false)
                view.showToast("Push re-opt-in has been reset")
            }
            R.id.clearEmailSeen -> {
                preferences.setEmailReoptInSeen(false)
                view.showToast("Email re-opt-in has been reset")
            }
            R.id.item_more -> showFragment(MoreStuffFragment(), R.id.item_more)
            R.id.item_discover -> showFragment(DiscoverFragment(), R.id.item_discover)
            R.id.item_browse -> {
                val user = UserManager.currentUser().userId
                // The key is the user id plus "_browseStartPage"; page 0 is used when nothing is
                // stored, and the value reaches BrowseFragment as "STARTPAGE".
                val start = preferences.usersettings.getInt(
                    user + "_browseStartPage",
                    0
                )
                val browse = BrowseFragment()
                val args = Bundle()
                args.putInt("STARTPAGE", start)
                browse.arguments = args
                showFragment(browse, R.id.item_browse)
            }
            R.id.item_my_store -> {
                val storeFragment = navigator.getStoreFragment()
                // Reuses the navigator's store fragment if it has one, otherwise builds a new one
                // from the user's store URL.
                val fragment = storeFragment ?: MyStoreFragment.newInstance(
                    UserManager.settings().myStoreUrl
                )
                showFragment(fragment, R.id.item_my_store)
            }
            R.id.item_favourites -> showFragment(FavouritesFragment(), R.id.item_favourites)
            R.id.item_manufacturer -> showFragment(ManufacturerFragment(), R.id.item_manufacturer)
            else -> {
                // Any id not listed falls back to My Store when the bottom bar is used, otherwise
                // to Discover.
                if (shouldUseBottomNavigation()) {
                    showFragment(
                        MyStoreFragment.newInstance(UserManager.settings().myStoreUrl),
                        R.id.item_my_store
                    )
                } else {
                    showFragment(DiscoverFragment(), R.id.item_discover)
                }
            }
        }

        view.hideFavoritesTooltip()
        view.hideMoreMenuTooltip()
        view.hideTooltip()
        return true
    }

    override fun setRefreshing(loading: Boolean) {
        view.setFavouritesHighlighted(loading)
    }

    override fun onNavigationItemReselected(menuItem: MenuItem) {}

    fun updateBottomNavigation(showBottom: Boolean) {
        // The view gets 0 for the bottom bar and 1 otherwise.
        view.setBottomNavigation(if (showBottom) 0 else 1)
    }

    /**
     * Differs from markSplashShown only in setting favoritesOverlayPending and leaving isOnSplash
     * false; both clear initialized.
     */
    fun markSplashPending() {
        favoritesOverlayPending = true
        initialized = false
        isOnSplash = false
    }

    fun shouldUseBottomNavigation(): Boolean {
        return preferences.useBottomNavigation()
    }

    override fun onFragmentChanged(fragment: Screen?) {}

    fun onHidden() {
        view.dismissMessageBar()
    }

    fun markSplashShown() {
        favoritesOverlayPending = false
        initialized = false
        isOnSplash = true
    }

    /**
     * Acts only while Discover is current, and only when loading is true. With a permission
     * request or pending overlay flagged, it retries through OwnerToggleRunnable on the main
     * looper after 1000 ms, so it keeps being re-posted while those flags stay set. Otherwise, if
     * the view reports it showed the favorites tooltip, the current time is stored under the user
     * id plus "_favoritesForSaleOverlayShown".
     */
    override fun setLoading(loading: Boolean) {
        if (navigator.getCurrentFragment() is DiscoverFragment) {
            // Postpone while a permission request or overlay is in progress
            if ((hasRequestedPermission || isPendingOverlay) && loading) {
                Handler(Looper.getMainLooper()).postDelayed(
                    OwnerToggleRunnable(
                        this,
                        loading
                    ), 1000
                )
            } else if (loading && view.showFavoritesTooltip()) {
                val timestamp = System.currentTimeMillis()
                preferences.usersettings.edit().putLong(
                    UserManager.currentUser().userId + "_favoritesForSaleOverlayShown",
                    timestamp
                ).apply()
            }
        }
    }

    /**
     * The fragment is shown first, then the matching nav item is selected so the bar tracks the
     * screen.
     */
    override fun showFragment(fragment: Screen, id: Int) {
        navigator.showFragment(fragment)
        view.selectNavItem(id)
    }
}
