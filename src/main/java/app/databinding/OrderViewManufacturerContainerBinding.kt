/*
 * Inflates the manufacturer order screen without a parent. It groups the included toolbar's title
 * and back button into the nested Toolbar holder, next to the order list and error container.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

/** The view binding of layout/order_view_manufacturer_container.xml (the manufacturer order screen). */
class OrderViewManufacturerContainerBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val orderContainer: RecyclerView,
    val errorContainer: View
) {
    /** The included toolbar: its title and back button. */
    class Toolbar(val title: TextView, val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrderViewManufacturerContainerBinding {
            // With a null parent the root has no container layout params and is not attached.
            val root = inflater.inflate(R.layout.order_view_manufacturer_container, null, false)
            // The toolbar's views are searched from the root, not from the included layout, so the
            // first view with each id in the whole tree is taken.
            return OrderViewManufacturerContainerBinding(
                root as LinearLayout,
                Toolbar(root.findViewById(R.id.title), root.findViewById(R.id.ivToolbarBack)),
                root.findViewById(R.id.orderContainer),
                root.findViewById(R.id.errorContainer)
            )
        }
    }
}
