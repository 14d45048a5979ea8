/*
 * Holds direct references to the views of the order rating bottom sheet, so callers need no
 * lookups by id. Both inflate entry points end in bind, which finds each view by its id and casts
 * the root to CoordinatorLayout.
 */
package com.app.tgtg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/order_rating_bottom_sheet.xml. */
class OrderRatingBottomSheetBinding private constructor(
    private val rootView: CoordinatorLayout,
    val ivClose: ImageView,
    val topSpace: View,
    val title: TextView,
    val bodyText: TextView,
    val starOne: ImageView,
    val starTwo: ImageView,
    val starThree: ImageView,
    val starFour: ImageView,
    val starFive: ImageView,
    val border: View,
    val reasonsTitle: TextView,
    val scrollViewForList: View,
    val reasonsList: LinearLayout,
    val bagContentsScope: View,
    val editBagContents: EditText,
    val btnNegative: Button,
    val btnPositive: Button,
    val bottomSpace: View,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Inflates without a parent, so the root gets no layout params from one and is attached
         * nowhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrderRatingBottomSheetBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToParent false and adds the root itself afterwards, so layout params
         * still come from parent while both paths build the binding the same way; a null parent
         * means nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderRatingBottomSheetBinding {
            val root = inflater.inflate(R.layout.order_rating_bottom_sheet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws when the root is not a CoordinatorLayout (ClassCastException) or any id is
         * missing (NullPointerException from !!), so a layout lacking one of these views fails
         * here rather than later.
         */
        @JvmStatic
        fun bind(root: View): OrderRatingBottomSheetBinding = OrderRatingBottomSheetBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.ivClose)!!,
            root.findViewById(R.id.topSpace)!!,
            root.findViewById(R.id.title)!!,
            root.findViewById(R.id.bodyText)!!,
            root.findViewById(R.id.starOne)!!,
            root.findViewById(R.id.starTwo)!!,
            root.findViewById(R.id.starThree)!!,
            root.findViewById(R.id.starFour)!!,
            root.findViewById(R.id.starFive)!!,
            root.findViewById(R.id.border)!!,
            root.findViewById(R.id.reasonsTitle)!!,
            root.findViewById(R.id.scrollViewForList)!!,
            root.findViewById(R.id.reasonsList)!!,
            root.findViewById(R.id.bagContentsScope)!!,
            root.findViewById(R.id.editBagContents)!!,
            root.findViewById(R.id.btnNegative)!!,
            root.findViewById(R.id.btnPositive)!!,
            root.findViewById(R.id.bottomSpace)!!,
        )
    }
}
