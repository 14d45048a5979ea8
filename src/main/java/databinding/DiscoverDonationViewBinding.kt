/*
 * Gives typed access to layout discover_donation_view, whose ConstraintLayout root holds a title
 * and a TextView used as a button. inflate creates the tree detached and attaches it on request;
 * bind checks the root type and both ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_donation_view.xml. */
class DiscoverDonationViewBinding private constructor(
    private val rootView: androidx.constraintlayout.widget.ConstraintLayout,
    val title: android.widget.TextView,
    val button: android.widget.TextView,
) : ViewBinding {
    /**
     * The return type is narrowed to ConstraintLayout, so callers get constraint APIs without
     * casting.
     */
    override fun getRoot(): androidx.constraintlayout.widget.ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverDonationViewBinding {
            val root = inflater.inflate(R.layout.discover_donation_view, parent, false)
            // Adding the view after inflation keeps the inflated view as the value that bind
            // receives.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverDonationViewBinding = DiscoverDonationViewBinding(
            root as androidx.constraintlayout.widget.ConstraintLayout,
            root.findViewById(R.id.title)!!,
            root.findViewById(R.id.button)!!
        )
    }
}
