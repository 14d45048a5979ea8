/*
 * Holds the views of the manufacturer item screen. bind looks up each child by id under a
 * MotionLayout root and passes them to the private constructor. inflate creates the layout with no
 * parent and then binds it. Unlike several other bindings, it does not implement ViewBinding, and
 * its lookups are neither asserted with !! nor null-checked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R

/**
 * The view binding of layout/activity_manufacturer_item_details.xml (the manufacturer item screen).
 * The code names some views twice: the header (`headerView`, `headerMnu`), the buy button
 * (`actionButton`, `btnPositiveMnu`), the bottom bar (`bottomLayout`, `bottomNavLayoutMnu`) and the
 * countdown bar (`fomoBanner`, `fomoLayoutMnu`); each pair is one view.
 */
class ActivityManufacturerItemDetailsBinding private constructor(
    val root: MotionLayout,
    val motionLayout: MotionLayout,
    val itemViewScrollViewMnu: ScrollView,
    val itemLayout: LinearLayout,
    val infoLayout: LinearLayout,
    val storeNameMnu: TextView,
    val pickupTextMnu: TextView,
    val detailsContainer: LinearLayout,
    val descriptionMnu: TextView,
    val dimOverlay: View,
    val headerMnu: FrameLayout,
    val ibBackContainerMnu: FrameLayout,
    val itemNameTopTvMnu: TextView,
    val ibShareContainerMnu: FrameLayout,
    val favoriteButton: CheckBox,
    val shareButton: ImageButton,
    val bottomSection: LinearLayout,
    val fomoLayoutMnu: LinearLayout,
    val fomoContent: LinearLayout,
    val fomoTimerText: TextView,
    val bottomNavShadowMnu: View,
    val bottomNavLayoutMnu: FrameLayout,
    val btnPositiveMnu: Button
) {
    /**
     * Computed getters store nothing; each alias always returns the current value of its Mnu
     * field, so renaming or removing one side breaks only the callers of that name.
     */
    val headerView: FrameLayout get() = headerMnu
    /**
     * Same button as btnPositiveMnu.
     */
    val actionButton: Button get() = btnPositiveMnu
    /**
     * Same layout as bottomNavLayoutMnu.
     */
    val bottomLayout: FrameLayout get() = bottomNavLayoutMnu
    /**
     * Same banner as fomoLayoutMnu.
     */
    val fomoBanner: LinearLayout get() = fomoLayoutMnu

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityManufacturerItemDetailsBinding =
            bind(inflater.inflate(R.layout.activity_manufacturer_item_details, null, false))

        /**
         * The root must be a MotionLayout, or the cast throws ClassCastException. After the cast,
         * the same object fills both the root and motionLayout parameters, so the two properties
         * are always one view.
         */
        @JvmStatic
        fun bind(root: View): ActivityManufacturerItemDetailsBinding = ActivityManufacturerItemDetailsBinding(
            root as MotionLayout,
            root,
            root.findViewById(R.id.itemViewScrollViewMnu),
            root.findViewById(R.id.itemLayout),
            root.findViewById(R.id.infoLayout),
            root.findViewById(R.id.storeNameMnu),
            root.findViewById(R.id.pickupTextMnu),
            root.findViewById(R.id.detailsContainer),
            root.findViewById(R.id.descriptionMnu),
            root.findViewById(R.id.dimOverlay),
            root.findViewById(R.id.headerMnu),
            root.findViewById(R.id.ibBackContainerMnu),
            root.findViewById(R.id.itemNameTopTvMnu),
            root.findViewById(R.id.ibShareContainerMnu),
            root.findViewById(R.id.favoriteButton),
            root.findViewById(R.id.shareButton),
            root.findViewById(R.id.bottomSection),
            root.findViewById(R.id.fomoLayoutMnu),
            root.findViewById(R.id.fomoContent),
            root.findViewById(R.id.fomoTimerText),
            root.findViewById(R.id.bottomNavShadowMnu),
            root.findViewById(R.id.bottomNavLayoutMnu),
            root.findViewById(R.id.btnPositiveMnu)
        )
    }
}
