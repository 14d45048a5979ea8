/*
 * Wraps the payment details screen: a toolbar with a back button, a list of payment methods with
 * its empty-state text, and a vouchers list with its own empty text and an add button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/payment_detail.xml. */
class PaymentDetailBinding private constructor(
    val root: LinearLayout,
    val toolbar: LinearLayout,
    val backButton: Button,
    val paymentMethodsList: LinearLayout,
    val emptyState: TextView,
    val vouchersList: LinearLayout,
    val vouchersEmpty: TextView,
    val addVoucherButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentDetailBinding = bind(inflater.inflate(R.layout.payment_detail, null, false))

        /**
         * Lookups take their types from the constructor parameters, so each argument must sit at
         * its parameter's position. The root cast and each !! throw if the layout's top element or
         * ids differ.
         */
        @JvmStatic
        fun bind(root: View): PaymentDetailBinding = PaymentDetailBinding(
            root as LinearLayout,
            root.findViewById(R.id.toolbar)!!,
            root.findViewById(R.id.backButton)!!,
            root.findViewById(R.id.paymentMethodsList)!!,
            root.findViewById(R.id.emptyState)!!,
            root.findViewById(R.id.vouchersList)!!,
            root.findViewById(R.id.vouchersEmpty)!!,
            root.findViewById(R.id.addVoucherButton)!!
        )
    }
}
