package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/voucher_detail.xml. */
class VoucherDetailBinding private constructor(
    val root: ScrollView,
    val toolbar: Toolbar,
    val ivImage: ImageView,
    val tvStatusBanner: TextView,
    val tvVoucherTitle: TextView,
    val tvDescription: TextView,
    val tvMealCount: TextView,
    val tvMaxPrice: TextView,
    val tvValidDate: TextView,
    val tvViewAdditionalDetails: TextView,
    val tvTermsLink: TextView,
    val btnUseVoucher: Button
) {
    class Toolbar(val toolbarLayout: View, val tvToolbarTitle: TextView, val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoucherDetailBinding = bind(inflater.inflate(R.layout.voucher_detail, null, false))

        @JvmStatic
        fun bind(root: View): VoucherDetailBinding = VoucherDetailBinding(
            root as ScrollView,
            Toolbar(
                root.findViewById<View>(R.id.toolbarLayout)!!,
                root.findViewById<TextView>(R.id.tvToolbarTitle)!!,
                root.findViewById<ImageView>(R.id.ivToolbarBack)!!
            ),
            root.findViewById<ImageView>(R.id.ivImage)!!,
            root.findViewById<TextView>(R.id.tvStatusBanner)!!,
            root.findViewById<TextView>(R.id.tvVoucherTitle)!!,
            root.findViewById<TextView>(R.id.tvDescription)!!,
            root.findViewById<TextView>(R.id.tvMealCount)!!,
            root.findViewById<TextView>(R.id.tvMaxPrice)!!,
            root.findViewById<TextView>(R.id.tvValidDate)!!,
            root.findViewById<TextView>(R.id.tvViewAdditionalDetails)!!,
            root.findViewById<TextView>(R.id.tvTermsLink)!!,
            root.findViewById<Button>(R.id.btnUseVoucher)!!
        )
    }
}
