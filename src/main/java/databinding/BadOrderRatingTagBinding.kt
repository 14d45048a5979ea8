/*
 * Binding for one rating tag: a toggle and its label under a LinearLayout root. Both lookups are
 * asserted with !!, so a missing id throws NullPointerException inside bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/bad_order_rating_tag.xml. */
class BadOrderRatingTagBinding private constructor(
    private val rootView: LinearLayout,
    val tagToggle: CompoundButton,
    val tagLabel: TextView,
) : ViewBinding {
    /**
     * The root is returned already typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BadOrderRatingTagBinding {
            // The parent, if any, only shapes the layout params; it is not attached here.
            val root = inflater.inflate(R.layout.bad_order_rating_tag, parent, false)
            // A null parent skips the add silently, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * tagToggle is typed as CompoundButton, so any checkable button class in the XML fits.
         */
        @JvmStatic
        fun bind(root: View): BadOrderRatingTagBinding = BadOrderRatingTagBinding(
            root as LinearLayout,
            root.findViewById(R.id.tagToggle)!!,
            root.findViewById(R.id.tagLabel)!!,
        )
    }
}
