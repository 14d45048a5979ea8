/*
 * Holds the item screen's views under a FrameLayout root, so screen code reads typed fields
 * instead of looking views up by id. inflate builds the tree from the layout, and bind looks up
 * every child view once, in the constructor's parameter order. It is not a ViewBinding: the root
 * is a plain public field. bottomNav and header both return the same mainContainer view, so a
 * change made through either name shows through the other. favoriteTooltip wraps the toolTip
 * layout in a small holder of its own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.itemview.NearByStoresView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.customview.FavoriteButton
import modules.SoldOutView
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/** The view binding of layout/item_view.xml (the item screen). */
class ItemViewBinding private constructor(
    val root: FrameLayout,
    val itemViewScrollView: ScrollView,
    val contentLayout: LinearLayout,
    val imageView: ImageView,
    val overlay: View,
    val storeName: TextView,
    val itemName: TextView,
    val price: TextView,
    val pickupTime: TextView,
    val itemsLeft: TextView,
    val description: TextView,
    val soldOutView: SoldOutView,
    val nearByStoresSubView: LinearLayout,
    val nearByStoresView: NearByStoresView,
    val recommendationsView: NearByStoresView,
    val recommendationsButton: Button,
    val nearByStoresBottomView: View,
    val motionLayout: MotionLayout,
    val appBar: FrameLayout,
    val toolbar: LinearLayout,
    val ibBackContainer: FrameLayout,
    val ibBack: ImageButton,
    val tvStoreNameTop: TextView,
    val ibShareContainer: FrameLayout,
    val ibShare: ImageButton,
    val ibFavoriteContainer: FrameLayout,
    val favoriteButton: FavoriteButton,
    val favoriteTooltip: FavoriteTooltip,
    val favoriteAnimation: LottieAnimationView,
    val loadingContainer: FrameLayout,
    val mainContainer: FrameLayout,
    val bottomContainer: FrameLayout,
    val fomoLayout: FrameLayout,
    val fomoBadge: FrameLayout,
    val fomoText: LinearLayout,
    val fomoTimerText: TextView,
    val bottomNavLayout: LinearLayout,
    val bottomNavShadow: View,
    val btnPositive: Button
) {
    /** The bottom bar as a whole. */
    val bottomNav: FrameLayout get() = mainContainer

    /** The bottom bar again, as ScrollPositionListener names it: the scroll view leaves its height free. */
    val header: FrameLayout get() = mainContainer

    /** The add-to-favourites tooltip under the heart. */
    class FavoriteTooltip(val toolTip: ConstraintLayout)

    companion object {
        /**
         * Inflates with no parent, so no LayoutParams are built from the root element's layout
         * attributes. Adding the root later with addView(view) gives it the container's default
         * LayoutParams.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemViewBinding =
            bind(inflater.inflate(R.layout.item_view, null, false))

        /**
         * Casts the root to FrameLayout, which throws if the layout's top element is another type.
         * Arguments are positional, so an added or moved view must keep its place in step with the
         * constructor's parameter list. findViewById checks the root first, then its descendants,
         * and returns the first view with the id, so a repeated id binds to whichever comes first.
         * The tooltip lookup names no type; it takes ConstraintLayout from FavoriteTooltip's
         * parameter.
         */
        @JvmStatic
        fun bind(root: View): ItemViewBinding = ItemViewBinding(
            root as FrameLayout,
            root.findViewById<ScrollView>(R.id.itemViewScrollView),
            root.findViewById<LinearLayout>(R.id.contentLayout),
            root.findViewById<ImageView>(R.id.imageView),
            root.findViewById<View>(R.id.overlay),
            root.findViewById<TextView>(R.id.storeName),
            root.findViewById<TextView>(R.id.itemName),
            root.findViewById<TextView>(R.id.price),
            root.findViewById<TextView>(R.id.pickupTime),
            root.findViewById<TextView>(R.id.itemsLeft),
            root.findViewById<TextView>(R.id.description),
            root.findViewById<SoldOutView>(R.id.soldOutView),
            root.findViewById<LinearLayout>(R.id.nearByStoresSubView),
            root.findViewById<NearByStoresView>(R.id.nearByStoresView),
            root.findViewById<NearByStoresView>(R.id.recommendationsView),
            root.findViewById<Button>(R.id.recommendationsButton),
            root.findViewById<View>(R.id.nearByStoresBottomView),
            root.findViewById<MotionLayout>(R.id.motionLayout),
            root.findViewById<FrameLayout>(R.id.appBar),
            root.findViewById<LinearLayout>(R.id.toolbar),
            root.findViewById<FrameLayout>(R.id.ibBackContainer),
            root.findViewById<ImageButton>(R.id.ibBack),
            root.findViewById<TextView>(R.id.tvStoreNameTop),
            root.findViewById<FrameLayout>(R.id.ibShareContainer),
            root.findViewById<ImageButton>(R.id.ibShare),
            root.findViewById<FrameLayout>(R.id.ibFavoriteContainer),
            root.findViewById<FavoriteButton>(R.id.favoriteButton),
            FavoriteTooltip(root.findViewById(R.id.toolTip)),
            root.findViewById<LottieAnimationView>(R.id.favoriteAnimation),
            root.findViewById<FrameLayout>(R.id.loadingContainer),
            root.findViewById<FrameLayout>(R.id.mainContainer),
            root.findViewById<FrameLayout>(R.id.bottomContainer),
            root.findViewById<FrameLayout>(R.id.fomoLayout),
            root.findViewById<FrameLayout>(R.id.fomoBadge),
            root.findViewById<LinearLayout>(R.id.fomoText),
            root.findViewById<TextView>(R.id.fomoTimerText),
            root.findViewById<LinearLayout>(R.id.bottomNavLayout),
            root.findViewById<View>(R.id.bottomNavShadow),
            root.findViewById<Button>(R.id.btnPositive)
        )
    }
}
