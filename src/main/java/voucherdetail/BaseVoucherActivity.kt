package voucherdetail

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.FilteredStore
import formatting.PriceFormatter

/** Base of the voucher screen: insets, the store-filter list, the terms link and support. */
open class BaseVoucherActivity : BaseActivity() {

    /** Pads the content by the system-bar insets. */
    fun setupInsets() {
        val content = findViewById<View>(android.R.id.content)
        applyInsets(content, content)
    }

    /** [top] takes the status-bar inset as top padding, [bottom] the navigation-bar one. */
    fun applyInsets(top: View, bottom: View) {
        addDisposable(
            contentMargins().subscribe { margins ->
                top.setPadding(top.paddingLeft, margins.top, top.paddingRight, top.paddingBottom)
                bottom.setPadding(bottom.paddingLeft, bottom.paddingTop, bottom.paddingRight, margins.bottom)
            }
        )
        finishSetup()
    }

    /** Lists the stores the voucher's filter ([type]) names; without them the voucher holds everywhere. */
    fun onFilterButtonClicked(stores: Array<FilteredStore>?, type: FilterType?) {
        val names = stores?.mapNotNull { it.name }.orEmpty()
        AlertDialog.Builder(this)
            .setTitle(
                when {
                    names.isEmpty() -> R.string.voucher_details_no_filter
                    type == FilterType.BLACKLIST -> R.string.voucher_details_blacklist
                    else -> R.string.voucher_details_whitelist
                }
            )
            .setItems(names.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun startBrowserActivity(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The voucher's "use" button leads to support, who apply it. */
    fun supportVoucher() {
        PriceFormatter.openSupport(this)
    }
}
