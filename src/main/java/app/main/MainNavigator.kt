/*
 * Declares the navigation actions for the main screen: launching secondary activities, switching
 * and looking up tab fragments, and asking for the notification permission. In the implementation,
 * setPresenter must run before showFragment, because committed fragment changes are reported back
 * to that presenter.
 */
package app.main

import app.discover2.Screen
import app.filter.FilterState
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

interface MainNavigator {
    fun showFilter(filterState: FilterState)
    fun openServerMessage()
    fun openMelviBex()
    fun setPresenter(presenter: MainView)
    fun requestNotificationPermission()
    fun openVoucher(voucherDetails: VoucherDetails)
    fun getCurrentFragment(): Screen
    fun openOrderList()
    fun openLocationPicker()
    fun openOrder(order: Order)
    fun getStoreFragment(): Screen?
    fun openPurchaseSuccess()
    fun openEmailPrompt()
    fun openPushOptIn()
    fun openPhonePrompt()
    fun openNotificationExplanation()
    fun showFragment(fragment: Screen)
    fun openOrderHistory()
    fun openNewsletterOptIn()
    fun openRalvaNix()
}
