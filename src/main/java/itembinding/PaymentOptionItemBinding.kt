/*
 * Inflation goes through inflate, which hands the new root to bind. bind looks up each child view
 * by id once and keeps it, so callers reach the row's views without further lookups.
 */
package itembinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/payment_option_list_item.xml. */
class PaymentOptionItemBinding private constructor(
    private val rootView: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val expiredTag: TextView,
    val trashCan: ImageView,
    val arrow: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentOptionItemBinding {
            // Always inflated unattached so the row's root, not the parent, is what gets returned;
            // attaching is then done by hand only when asked.
            val root = inflater.inflate(R.layout.payment_option_list_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout and every id must be present, or the cast or a !!
         * throws.
         */
        @JvmStatic
        fun bind(root: View): PaymentOptionItemBinding = PaymentOptionItemBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.icon)!!,
            root.findViewById<TextView>(R.id.title)!!,
            root.findViewById<TextView>(R.id.expiredTag)!!,
            root.findViewById<ImageView>(R.id.trashCan)!!,
            root.findViewById<ImageView>(R.id.arrow)!!,
        )
    }
}
