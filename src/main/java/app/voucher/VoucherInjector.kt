package app.voucher

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity

/** Implemented by the activity component: injects the add-voucher screen. */
interface VoucherInjector {
    fun injectAddVoucherActivity(activity: AddVoucherActivity)
}
