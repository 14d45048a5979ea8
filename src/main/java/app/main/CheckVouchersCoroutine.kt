package app.main

import com.app.tgtg.model.remote.voucher.VoucherState
import order.dao.UserManager

/**
 * Only the first ACTIVE voucher is shown and the loop stops there. A voucher list or details the server
 * does not give end the check without showing anything.
 */
internal suspend fun MainPresenter.checkVouchers(): Boolean {
        var hidePopup = false
        if (UserManager.currentUser().hasAnyVouchers) {
            isPendingOverlay = true
            run {
                // A list the server does not give (offline, an error) shows nothing.
                val voucherList = runCatching { accountRepository.getVouchers() }.getOrNull() ?: return@run
                voucherList.vouchers?.forEach {
                    if (it.state == VoucherState.ACTIVE) {
                        val voucher = runCatching { accountRepository.getVoucherDetails(it.id!!) }.getOrNull() ?: return@run
                        view.showVoucherBanner(voucher.name ?: "", voucher.shortDescription ?: "", onClick = { navigator.openVoucher(voucher) })
                        hidePopup = true
                        return@run
                    }
                }
            }
            isPendingOverlay = false
        }
        return hidePopup
    }
