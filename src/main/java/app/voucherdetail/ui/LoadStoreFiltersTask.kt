/*
 * Fetches the store-filter lists for an already loaded voucher. It stores on the activity the
 * whitelist or blacklist that matches the voucher's filter type, and leaves the field unchanged
 * for other types. Any failure, including a null voucher id, goes to the shared error handler.
 */
package app.voucherdetail.ui

import util.ViewUtils
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

internal class LoadStoreFiltersTask(
    private val activity: VoucherDetailActivity,
    private val details: VoucherDetails,
) {
    suspend operator fun invoke() {
        try {
            val response = activity.viewModel.repository.getStoreFilters(details.id!!)
            when (details.filterType) {
                FilterType.WHITELIST -> activity.filteredStores = response.whitelist
                FilterType.BLACKLIST -> activity.filteredStores = response.blacklist
                else -> {}
            }
        } catch (e: Throwable) {
            ViewUtils.handleMaliciousError(activity, e)
        }
    }
}
