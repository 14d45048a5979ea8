package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * The view binding of layout/fake_payment_method_popup.xml, the "coming soon" popup of a
 * FAKE_DOOR payment method (FakePaymentMethodPopup). The decompile names it FakeDoorPopupBinding,
 * a name the bucket screen's binding already holds.
 */
class FakePaymentMethodPopupBinding private constructor(
    private val rootView: View,
    val paymentIcon: ImageView,
    val title: TextView,
    val voucherInfo: TextView,
    val okBtn: Button,
    val negativeBtn: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FakePaymentMethodPopupBinding {
            val root = inflater.inflate(R.layout.fake_payment_method_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return FakePaymentMethodPopupBinding(
                root, root.findViewById(R.id.paymentIcon)!!, root.findViewById(R.id.title)!!,
                root.findViewById(R.id.voucherInfo)!!, root.findViewById(R.id.okBtn)!!, root.findViewById(R.id.negativeBtn)!!
            )
        }
    }
}
