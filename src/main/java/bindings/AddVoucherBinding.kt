/*
 * Binds the add-voucher layout's views: inflate builds the layout with no parent and passes its
 * root to bind, which casts that root to LinearLayout and finds each view by id, grouping the
 * toolbar title and back icon in Header.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/add_voucher.xml. */
class AddVoucherBinding private constructor(
    val root: LinearLayout,
    @JvmField val header: Header,
    @JvmField val voucherEdit: EditText,
    @JvmField val txtInfo: TextView,
    @JvmField val closeBtn: ImageView,
    @JvmField val warning: TextView,
    @JvmField val submitButton: Button
) {
    class Header(@JvmField val tvToolbarTitle: TextView, @JvmField val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddVoucherBinding = bind(inflater.inflate(R.layout.add_voucher, null, false))

        /**
         * Any missing id fails at its !! with NullPointerException, and a root of another type
         * fails the cast, so the layout must keep these ids and a LinearLayout root.
         */
        @JvmStatic
        fun bind(root: View): AddVoucherBinding = AddVoucherBinding(
            root as LinearLayout,
            Header(root.findViewById<TextView>(R.id.tvToolbarTitle)!!, root.findViewById<ImageView>(R.id.ivToolbarBack)!!),
            root.findViewById<EditText>(R.id.voucherEdit)!!,
            root.findViewById<TextView>(R.id.txtInfo)!!,
            root.findViewById<ImageView>(R.id.closeBtn)!!,
            root.findViewById<TextView>(R.id.warning)!!,
            root.findViewById<Button>(R.id.submitButton)!!
        )
    }
}
