/*
 * Wraps a month header row of the order list: one TextView under a root of any view type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/order_list_month_item.xml. */
class OrderListMonthItemBinding private constructor(val root: View, val tvMonth: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): OrderListMonthItemBinding {
            // Attaching is kept out of inflate, so a non-null parent only supplies LayoutParams.
            // The next line adds the view when attach is true.
            val root = inflater.inflate(R.layout.order_list_month_item, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): OrderListMonthItemBinding = OrderListMonthItemBinding(root, root.findViewById(R.id.tvMonth)!!)
    }
}
