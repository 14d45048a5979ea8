package app.main

import com.app.tgtg.model.remote.voucher.VoucherState
import order.dao.UserManager

/**
 * Only the first ACTIVE voucher is shown and the loop stops there. A null voucher list ends the
 * check without showing anything.
 */
internal suspend fun MainPresenter.checkVouchers(): Boolean {
        var hidePopup = false
        if (UserManager.currentUser().hasAnyVouchers) {
            isPendingOverlay = true
            run {
                val voucherList = accountRepository.getVouchers() ?: return@run
                voucherList.vouchers!!.forEach {
                    if (it.state == VoucherState.ACTIVE) {
                        val voucher = accountRepository.getVoucherDetails(it.id!!)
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
