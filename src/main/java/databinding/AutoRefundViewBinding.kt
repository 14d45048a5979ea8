/*
 * Binding for the auto-refund view's two buttons. It does not implement ViewBinding. bind asserts
 * both lookups with !!, so a missing id throws NullPointerException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.app.tgtg.R

/** The view binding of layout/auto_refund_view.xml. */
class AutoRefundViewBinding private constructor(
    val root: LinearLayout,
    val btnPositive: Button,
    val btnNegative: Button
) {
    companion object {
        /**
         * No parent is given, so the root's XML layout params are dropped until the caller
         * attaches the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AutoRefundViewBinding =
            bind(inflater.inflate(R.layout.auto_refund_view, null, false))

        /**
         * The root must be a LinearLayout.
         */
        @JvmStatic
        fun bind(root: View): AutoRefundViewBinding = AutoRefundViewBinding(
            root as LinearLayout,
            root.findViewById<Button>(R.id.btnPositive)!!,
            root.findViewById<Button>(R.id.btnNegative)!!
        )
    }
}
