/*
 * Wraps one order row. inflate builds the layout, and bind looks up the store name, item name,
 * date, price and state texts.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/order_list_item_new.xml. */
class OrderListItemNewBinding private constructor(
    val root: View,
    val tvStoreName: TextView,
    val tvItemName: TextView,
    val tvDate: TextView,
    val tvPrice: TextView,
    val tvState: TextView
) {
    companion object {
        /**
         * also adds the new view to parent before bind runs, when attach is true and parent is not
         * null. If a lookup then fails, the view has already been added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): OrderListItemNewBinding =
            bind(inflater.inflate(R.layout.order_list_item_new, parent, false).also { if (attach) parent?.addView(it) })

        /**
         * The root stays a plain View with no cast. Each lookup's type comes from the parameter
         * its argument fills.
         */
        @JvmStatic
        fun bind(root: View): OrderListItemNewBinding = OrderListItemNewBinding(
            root,
            root.findViewById(R.id.tvStoreName)!!,
            root.findViewById(R.id.tvItemName)!!,
            root.findViewById(R.id.tvDate)!!,
            root.findViewById(R.id.tvPrice)!!,
            root.findViewById(R.id.tvState)!!
        )
    }
}
