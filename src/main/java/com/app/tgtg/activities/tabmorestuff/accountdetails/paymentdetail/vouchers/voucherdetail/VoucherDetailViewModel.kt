package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repositories.VoucherRepository
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

/** One voucher ("voucher" or "voucher_id") with the stores its filter names. */
class VoucherDetailViewModel(
    val savedStateHandle: SavedStateHandle,
    val repository: VoucherRepository
) : ViewModel() {

    suspend fun loadVoucherDetails(voucherId: String): VoucherDetails = repository.getVoucherDetails(voucherId)

    /** The stores of the voucher's filter list; null for a voucher without a filter. */
    suspend fun loadStoreFilters(voucher: VoucherDetails): Array<FilteredStore>? {
        if (voucher.filterType == FilterType.NONE || voucher.id == null) return null
        val filters = repository.getStoreFilters(voucher.id)
        return if (voucher.filterType == FilterType.WHITELIST) filters.whitelist else filters.blacklist
    }
}
