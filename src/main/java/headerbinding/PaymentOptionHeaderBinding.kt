/*
 * Wraps the payment option section header, whose layout is a single TextView: the root itself is
 * the only view, so bind just casts it and getRoot returns it.
 */
package headerbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/payment_option_section_header.xml. */
class PaymentOptionHeaderBinding private constructor(
    private val rootView: TextView,
) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentOptionHeaderBinding {
            val root = inflater.inflate(R.layout.payment_option_section_header, parent, false)
            // Added to the parent by hand only when attachToParent is true and the parent is
            // non-null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PaymentOptionHeaderBinding = PaymentOptionHeaderBinding(root as TextView)
    }
}
