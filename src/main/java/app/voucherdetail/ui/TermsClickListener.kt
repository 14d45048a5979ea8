/*
 * Passes the current voucher's terms link to PriceFormatter.openWebView with the
 * terms-and-conditions title.
 */
package app.voucherdetail.ui

import formatting.PriceFormatter
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

internal class TermsClickListener(private val activity: VoucherDetailActivity) : (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: View) {
        // This check is what lets the non-null assertions below hold; with no voucher or link,
        // nothing opens.
        if (activity.voucher?.termsLink != null) {
            PriceFormatter.openWebView(
                activity,
                "termsAndConditions",
                activity.voucher!!.termsLink!!,
                R.string.webview_terms_and_condition_title,
                false,
            )
        }
    }
}
