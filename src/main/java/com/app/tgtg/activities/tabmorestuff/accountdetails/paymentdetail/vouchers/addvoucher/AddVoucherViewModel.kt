package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repositories.VoucherRepository

/**
 * Holds the screen's arguments; the activity reads "code" from savedStateHandle.
 */
class AddVoucherViewModel(
    var savedStateHandle: SavedStateHandle,
    val voucherRepository: VoucherRepository,
) : ViewModel()
