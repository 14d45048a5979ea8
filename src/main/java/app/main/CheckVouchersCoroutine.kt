package app.main

import com.app.tgtg.model.remote.voucher.VoucherState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import order.dao.UserManager

/**
 * Only the first ACTIVE voucher is shown and the loop stops there. A null voucher list ends the
 * launch without showing anything.
 */
internal fun MainPresenter.checkVouchers(): Boolean {
        var hidePopup = false
        if (UserManager.user.hasAnyVouchers) {
            isPendingOverlay = true
            scope.launch(Dispatchers.Main) {
                val voucherList = accountRepository.getVouchers() ?: return@launch
                voucherList.vouchers!!.forEach {
                    if (it.state == VoucherState.ACTIVE) {
                        val voucher = accountRepository.getVoucherDetails(it.id!!)
                        view.showVoucher(voucher.name ?: "", voucher.shortDescription ?: "", onClick = { navigator.openVoucher(voucher) })
                        hidePopup = true
                        return@launch
                    }
                }
            }
            isPendingOverlay = false
        }
        return hidePopup
    }
