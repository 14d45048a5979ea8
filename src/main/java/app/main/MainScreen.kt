/*
 * Declares what the main activity's view offers its presenter. It wires the bottom-navigation and
 * drawer listeners, selects tabs, and shows or hides banners, popups, tooltips, dialogs and the
 * splash. BaseView is parameterised with MainView, the presenter contract in this package, so the
 * view and presenter types are tied together.
 */
package app.main

import app.filter.FilterState
import app.mvp.BaseView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import android.view.View
import com.app.tgtg.model.remote.Order

interface MainScreen : BaseView<MainView> {

    fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener)
    fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener)
    fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener)
    fun setBottomNavigation(tab: Int)
    fun setDebugMenuVisibility(visible: Boolean)
    fun isLoading(): Boolean
    fun applyNavigationFont()
    /**
     * The popup receives the orders plus two separate no-argument callbacks, confirm and show,
     * which the view attaches to its controls.
     */
    fun showOrderChangedPopup(orders: List<Order>, confirm: () -> Unit, show: () -> Unit)
    fun adjustPopupHeight()
    fun hideTooltip()
    fun showManufacturerPopup()
    /**
     * textRes is an Int resource id and logoUrl may be null. The slide, tooltip and parcel-banner
     * flags are chosen per call, and onClick receives the clicked View.
     */
    fun showCollectionBanner(textRes: Int, startDate: String, endDate: String, slide: Boolean, showInfoTooltip: Boolean, logoUrl: String?, showMagicParcelBanner: Boolean, onClick: (View) -> Unit)
    fun showActiveOrderBanner(endDate: String, slide: Boolean, showInfoTooltip: Boolean, logoUrl: String?, storeLogoUrl: String?, onClick: (View) -> Unit)
    fun showVoucherBanner(voucherTitle: String, voucherDescription: String, onClick: (View) -> Unit)
    fun dismissMessageBar()
    fun setFavouritesHighlighted(slide: Boolean)
    fun hidePopups()
    fun hideBanner()
    fun showToast(message: String)
    fun maybeShowManufacturerTooltip()
    fun selectNavItem(itemId: Int)
    fun updateMoreItem(isMeUpdated: Boolean, isProfileFragment: Boolean)
    fun hideMoreMenuTooltip()
    fun resetMainActivityState()
    fun registerUpdateListener()
    fun hideFavoritesTooltip()
    fun showFavoritesTooltip(): Boolean
    fun onFilterChanged(filter: FilterState)
    fun showDialog(title: Int, message: Int, actionTitle: Int, onActionClick: () -> Unit)
    fun hideSplash()
    fun onChecksFinished()
}
