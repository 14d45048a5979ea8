/*
 * Wraps the user feedback bottom sheet layout: inflate produces the view tree, and bind looks up
 * the sheet's containers, its three section buttons, the comment field, the submit button and the
 * success view by id and keeps them as fields. getRoot returns the CoordinatorLayout, so the class
 * works wherever a ViewBinding is expected.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R
import com.app.tgtg.customview.UserFeedbackButton

/** The view binding of layout/user_feedback_bottom_sheet.xml. */
class UserFeedbackBottomSheetBinding private constructor(
    private val rootView: CoordinatorLayout,
    val userFeedbackBottomSheet: View,
    val sheetContainer: View,
    val contentLayout: View,
    val headerContainer: View,
    val firstSection: UserFeedbackButton,
    val secondSection: UserFeedbackButton,
    val thirdSection: UserFeedbackButton,
    val reviewContainer: View,
    val comment: EditText,
    val submitButton: Button,
    val successView: View,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserFeedbackBottomSheetBinding {
            // The parent is passed only so the root gets its layout parameters; attaching is left
            // to the next step.
            val root = inflater.inflate(R.layout.user_feedback_bottom_sheet, parent, false)
            // With a null parent, nothing is attached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The arguments follow the constructor's order; a wrong root type or a missing id throws.
         */
        @JvmStatic
        fun bind(root: View): UserFeedbackBottomSheetBinding = UserFeedbackBottomSheetBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.userFeedbackBottomSheet)!!,
            root.findViewById(R.id.sheetContainer)!!,
            root.findViewById(R.id.contentLayout)!!,
            root.findViewById(R.id.headerContainer)!!,
            root.findViewById(R.id.firstSection)!!,
            root.findViewById(R.id.secondSection)!!,
            root.findViewById(R.id.thirdSection)!!,
            root.findViewById(R.id.reviewContainer)!!,
            root.findViewById(R.id.comment)!!,
            root.findViewById(R.id.submitButton)!!,
            root.findViewById(R.id.successView)!!,
        )
    }
}
