/*
 * Wraps a manufacturer card. inflate builds the layout, looks up its seventeen child views, from
 * the tooltip anchor to the additional-content area, and keeps them with the root in one object.
 * The root is private and is reached through getRoot, as ViewBinding requires. There is no
 * separate bind step, so a binding can only come from a fresh inflation, not from a view that
 * already exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/list_item_manufacturer.xml (a manufacturer card). */
class ListItemManufacturerBinding private constructor(
    private val rootView: View,
    val tooltipAnchor: View,
    val itemCard: View,
    val imageContainer: View,
    val ivStoreCoverImage: ImageView,
    val ivStoreLogo: ImageView,
    val lastChangeBadge: View,
    val newBadge: View,
    val moreButton: Button,
    val itemName: TextView,
    val pickupRow: View,
    val statusLabel: TextView,
    val pickupBackground: View,
    val pickupDateText: TextView,
    val ratingRow: View,
    val originalPriceText: TextView,
    val priceText: TextView,
    val additionalContent: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ListItemManufacturerBinding {
            // Inflates with no parent, so the root has no LayoutParams from its layout attributes
            // until a container adds it.
            val root = inflater.inflate(R.layout.list_item_manufacturer, null, false)
            // The root is kept as a plain View with no cast, so any top element type is accepted.
            // Children are passed in the constructor's parameter order, and each lookup names its
            // own view type.
            return ListItemManufacturerBinding(
                root,
                root.findViewById<View>(R.id.tooltipAnchor),
                root.findViewById<View>(R.id.itemCard),
                root.findViewById<View>(R.id.imageContainer),
                root.findViewById<ImageView>(R.id.ivStoreCoverImage),
                root.findViewById<ImageView>(R.id.ivStoreLogo),
                root.findViewById<View>(R.id.lastChangeBadge),
                root.findViewById<View>(R.id.newBadge),
                root.findViewById<Button>(R.id.moreButton),
                root.findViewById<TextView>(R.id.itemName),
                root.findViewById<View>(R.id.pickupRow),
                root.findViewById<TextView>(R.id.statusLabel),
                root.findViewById<View>(R.id.pickupBackground),
                root.findViewById<TextView>(R.id.pickupDateText),
                root.findViewById<View>(R.id.ratingRow),
                root.findViewById<TextView>(R.id.originalPriceText),
                root.findViewById<TextView>(R.id.priceText),
                root.findViewById<View>(R.id.additionalContent)
            )
        }
    }
}
