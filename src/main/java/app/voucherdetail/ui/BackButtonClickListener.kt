/*
 * Forwards a view click to the activity's back-press dispatcher, so it acts like a system back
 * press.
 */
package app.voucherdetail.ui

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

internal class BackButtonClickListener(private val activity: VoucherDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) { activity.onBackPressedDispatcher.onBackPressed() }
}
