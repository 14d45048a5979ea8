/*
 * Wraps an item card of a list. inflate builds the layout and, in one pass, looks up its eighteen
 * child views: the images, the texts for store, status, pickup, price, rating and distance, the
 * badges and the favourite icon. Unlike the ViewBinding classes here, it extends ViewDataBinding
 * and hands the root to that superclass instead of storing it in a field of its own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView

/** The view binding of layout/list_item_view.xml (an item card of a list). */
class ListItemViewBinding private constructor(
    root: View,
    val ivStoreCoverImage: ImageView,
    val ivStoreLogo: ImageView,
    val imageOverlay: View,
    val background: View,
    val storeName: TextView,
    val status: TextView,
    val pickupTime: TextView,
    val collectionText: TextView,
    val price: TextView,
    val originalPrice: TextView,
    val itemRating: TextView,
    val ratingIcon: View,
    val distanceSeparator: View,
    val space: View,
    val distance: TextView,
    val lastChangeBadge: View,
    val newBadge: View,
    val favIcon: FavoriteIconView
) : ViewDataBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ListItemViewBinding {
            // No parent is given, so the root has no LayoutParams until a container adds it.
            val root = inflater.inflate(R.layout.list_item_view, null, false)
            // Arguments follow the constructor's parameter order. Swapping two of the same type,
            // such as the price and originalPrice TextViews, would still compile but would bind
            // each field to the wrong view.
            return ListItemViewBinding(
                root,
                root.findViewById<ImageView>(R.id.ivStoreCoverImage),
                root.findViewById<ImageView>(R.id.ivStoreLogo),
                root.findViewById<View>(R.id.imageOverlay),
                root.findViewById<View>(R.id.background),
                root.findViewById<TextView>(R.id.storeName),
                root.findViewById<TextView>(R.id.status),
                root.findViewById<TextView>(R.id.pickupTime),
                root.findViewById<TextView>(R.id.collectionText),
                root.findViewById<TextView>(R.id.price),
                root.findViewById<TextView>(R.id.originalPrice),
                root.findViewById<TextView>(R.id.itemRating),
                root.findViewById<View>(R.id.ratingIcon),
                root.findViewById<View>(R.id.distanceSeparator),
                root.findViewById<View>(R.id.space),
                root.findViewById<TextView>(R.id.distance),
                root.findViewById<View>(R.id.lastChangeBadge),
                root.findViewById<View>(R.id.newBadge),
                root.findViewById<FavoriteIconView>(R.id.favIcon)
            )
        }
    }
}
