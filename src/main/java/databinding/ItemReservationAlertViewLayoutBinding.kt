/*
 * Wraps the reservation alert row, whose root is a LinearLayout, and exposes its logo, header,
 * sub-header and new-marker views as typed fields. inflate builds the view tree and passes it to
 * bind, which looks up each child once by id. Callers then read the fields instead of searching
 * the tree again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/item_reservation_alert_view_layout.xml. */
class ItemReservationAlertViewLayoutBinding private constructor(
    private val rootView: LinearLayout,
    val logoIv: ImageView,
    val headerTv: TextView,
    val subHeaderTv: TextView,
    val newIv: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemReservationAlertViewLayoutBinding {
            // Passing false here means a non-null parent only supplies the root's LayoutParams.
            // Adding the view to the parent is left to the next line.
            val root = inflater.inflate(R.layout.item_reservation_alert_view_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws a cast error if root is not a LinearLayout. The !! after each lookup throws if
         * one of the four ids is missing below it.
         */
        @JvmStatic
        fun bind(root: View): ItemReservationAlertViewLayoutBinding = ItemReservationAlertViewLayoutBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.logoIv)!!,
            root.findViewById<TextView>(R.id.headerTv)!!,
            root.findViewById<TextView>(R.id.subHeaderTv)!!,
            root.findViewById<ImageView>(R.id.newIv)!!,
        )
    }
}
