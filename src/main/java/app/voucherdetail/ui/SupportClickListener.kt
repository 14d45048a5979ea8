/*
 * When the view is clicked, it opens support through PriceFormatter.openSupport and ignores which
 * view fired.
 */
package app.voucherdetail.ui

import formatting.PriceFormatter
import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

internal class SupportClickListener(private val activity: VoucherDetailActivity) : (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: View) {
        PriceFormatter.openSupport(activity)
    }
}
