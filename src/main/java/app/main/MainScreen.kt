package app.main

import app.filter.FilterState
import app.mvp.BaseView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import java.util.ArrayList

/**
 * Operations the main presenter drives on the screen; the listeners set here receive its
 * navigation events.
 */
interface MainScreen : BaseView<MainView> {

    fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener)
    fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener)
    fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener)
    fun setRefreshingState(refreshing: Boolean)
    fun selectTab(tab: Int)
    fun setBottomNavigation(tab: Int)
    fun clearBackStack()
    fun showReceipts(title: String, isStatic: Boolean, showEmailEntry: Boolean, date: String, email: String, listener: ReceiptsClickListener)
    fun showOnboarding()
    fun showLogin()
    fun showNoConnection()
    fun showError(message: String?)
    fun showSplashScreen()
    fun showMainContent()
    fun showEmptyState()
    fun hideOverlay()
    fun isActive(): Boolean
    fun hasPendingOverlay(): Boolean
    fun showReceiptOrder(orderCount: Int, title: String, date: String, isStatic: Boolean, showEmailEntry: Boolean, email: String, animate: Boolean, listener: ReceiptOrderClickListener)
    /**
     * This signature does not fix the element type of pendingOrders.
     */
    fun showReceiptOrders(pendingOrders: ArrayList<*>, negative: () -> Unit, neutral: () -> Unit)
    fun showLoadingState(showLoadIndicator: Boolean, showSnackbar: Boolean)
    fun clearRefreshing()
    fun setDebugMenuVisibility(visible: Boolean)
    fun showVouchers(title: String, message: String, listener: VoucherClickListener)
    fun hideLoading()
    fun applyFilter(filterState: FilterState)
    fun hideKeyboard()
    fun showPhoneDialog()
    /**
     * The Res parameters are Android resource ids; animate is a callback, not a flag.
     */
    fun showPopup(titleRes: Int, messageRes: Int, imageRes: Int, animate: () -> Unit)
}
