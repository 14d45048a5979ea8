/*
 * Builds and shows a centred popup explaining where the current voucher can be used. It always
 * shows a note naming the voucher's country. When the voucher has a filter, it also shows a titled
 * list of store names. It reads both the voucher and the store array from the activity, so the
 * list is only as complete as the last store-filter load.
 */
package app.voucherdetail.ui

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import bottomsheet.ConfirmPopupView
import app.checkout.DialogClickListener
import util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import java.util.Locale

internal class FilterPopupClickListener(private val activity: VoucherDetailActivity) : (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") view: View) {
        // With no voucher loaded there is nothing to describe, so the click is ignored.
        val voucher = activity.voucher ?: return
        val isFilterEnabled = voucher.filterType != FilterType.NONE

        // A locale with an empty language and the voucher's country code gives that country's name
        // in the device language.
        val country = Locale("", voucher.countryId).displayCountry
        val title = voucher.filterType.filterString
        // If the stores have not arrived yet, an empty array leaves the title shown above an empty
        // list.
        val storeList = activity.filteredStores ?: arrayOf()

        val popupView = ConfirmPopupView(activity)

        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val screenWidth = size.x - ViewUtils.dp(32)
        val screenHeight = size.y - ViewUtils.dp(32)
        // The width is the screen width minus a ViewUtils.dp(32) margin, capped at
        // ViewUtils.dp(400). For example, if dp(32) is 84 and dp(400) is 1050 on a 1080-wide
        // screen, the width is 996.
        val width = if (screenWidth > ViewUtils.dp(400)) ViewUtils.dp(400) else screenWidth

        View.inflate(popupView.context, R.layout.voucher_detail_popup, popupView)

        popupView.setMaxHeight(screenHeight)

        // Passing true makes the popup focusable, so it takes touches and the back key while it is
        // shown.
        val popupWindow = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupView.findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener(DialogClickListener(5, popupWindow))

        popupView.findViewById<TextView>(R.id.tvTerms)
            .setText(activity.resources.getString(R.string.voucher_details_region_filtered, country))

        // Only filtered vouchers get a store list; otherwise the title and the list container are
        // hidden entirely.
        if (isFilterEnabled) {
            popupView.findViewById<TextView>(R.id.tvStoreListTitle).setText(title)
            for (store in storeList) {
                popupView.findViewById<LinearLayout>(R.id.llStoreList).addView(
                    TextView(activity).apply {
                        text = store.name
                        typeface = ResourcesCompat.getFont(activity, R.font.open_sans_regular)
                        setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                    },
                )
            }
        } else {
            popupView.findViewById<TextView>(R.id.tvStoreListTitle).visibility = View.GONE
            popupView.findViewById<LinearLayout>(R.id.llStoreList).visibility = View.GONE
        }

        // The popup is anchored to the activity root, so it is centred on the window whichever
        // view was clicked.
        popupWindow.showAtLocation(activity.binding.root, Gravity.CENTER, 0, 0)

        ViewUtils.keepPopupAlive(popupWindow)

    }
}
