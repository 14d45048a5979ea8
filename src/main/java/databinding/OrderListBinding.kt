/*
 * Wraps the order list screen: a LinearLayout holding a toolbar back icon and title, a
 * SwipeRefreshLayout around the RecyclerView of orders, an empty-state view and a progress bar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/** The view binding of layout/order_list.xml. */
class OrderListBinding private constructor(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val tvToolbarTitle: TextView,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val orderList: RecyclerView,
    val emptyView: GenericErrorView,
    val loading: ProgressBar
) {
    companion object {
        /**
         * Inflates with no parent and binds at once, so the root has no LayoutParams until it is
         * added to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrderListBinding = bind(inflater.inflate(R.layout.order_list, null, false))

        /**
         * Each lookup's type is inferred from the parameter it fills, so the arguments must stay
         * in parameter order. A missing id fails at its !!.
         */
        @JvmStatic
        fun bind(root: View): OrderListBinding = OrderListBinding(
            root as LinearLayout,
            root.findViewById(R.id.ivToolbarBack)!!,
            root.findViewById(R.id.tvToolbarTitle)!!,
            root.findViewById(R.id.swipeRefreshLayout)!!,
            root.findViewById(R.id.orderList)!!,
            root.findViewById(R.id.emptyView)!!,
            root.findViewById(R.id.loading)!!
        )
    }
}
