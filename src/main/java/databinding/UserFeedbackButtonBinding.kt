/*
 * Wraps the layout of one feedback button, a FrameLayout root holding a single label; inflate and
 * bind work as in the other bindings, and getRoot exposes the frame.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/user_feedback_button.xml. */
class UserFeedbackButtonBinding private constructor(
    private val rootView: FrameLayout,
    val label: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserFeedbackButtonBinding {
            // Inflated against the parent for its layout parameters, then added by hand only when
            // asked and when a parent exists.
            val root = inflater.inflate(R.layout.user_feedback_button, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): UserFeedbackButtonBinding = UserFeedbackButtonBinding(
            root as FrameLayout,
            root.findViewById(R.id.label)!!,
        )
    }
}
