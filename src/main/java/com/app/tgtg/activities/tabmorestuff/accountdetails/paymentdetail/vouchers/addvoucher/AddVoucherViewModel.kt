package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repositories.VoucherRepository
import com.app.tgtg.R

/**
 * Holds the screen's arguments; the activity reads "code" from savedStateHandle.
 */
class AddVoucherViewModel(
    var savedStateHandle: SavedStateHandle,
    val voucherRepository: VoucherRepository,
) : ViewModel() {

    /**
     * Adds the voucher with [code] to the user's vouchers. Null when it was added, otherwise the
     * message (a string resource) telling why the server refused the code.
     */
    suspend fun addVoucher(code: String): Int? =
        when (voucherRepository.addVoucher(code).state) {
            "SUCCESS" -> null
            "ALREADY_ADDED" -> R.string.voucher_add_error_already_added
            "EXPIRED" -> R.string.voucher_add_error_expired
            else -> R.string.voucher_add_error_not_found
        }
}
