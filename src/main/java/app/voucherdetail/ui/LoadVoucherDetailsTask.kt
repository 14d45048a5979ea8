/*
 * Loads a voucher by id and hands it to the activity for display. For filtered vouchers it then
 * loads the matching store list into the activity.
 */
package app.voucherdetail.ui

import util.ViewUtils
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType

internal class LoadVoucherDetailsTask(
    private val activity: VoucherDetailActivity,
    private val voucherId: String,
) {
    suspend operator fun invoke() {
        try {
            val details = activity.viewModel.repository.getVoucherDetails(voucherId)
            // Binding happens before the filter request, so the details stay on screen even if the
            // store request fails.
            activity.bindVoucher(details)

            if (details.filterType != FilterType.NONE) {
                // Unfiltered vouchers skip this second request.
                val response = activity.viewModel.repository.getStoreFilters(voucherId)
                when (details.filterType) {
                    FilterType.WHITELIST -> activity.filteredStores = response.whitelist
                    FilterType.BLACKLIST -> activity.filteredStores = response.blacklist
                    else -> {}
                }
            }
        } catch (e: Throwable) {
            // Any failure, including one from binding, is handled here rather than passed up to
            // the caller.
            ViewUtils.handleMaliciousError(activity, e)
        }
    }
}
