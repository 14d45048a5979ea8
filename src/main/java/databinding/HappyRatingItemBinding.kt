/*
 * Wraps one row of layout happy_rating_item, giving its FrameLayout root and the tvReason text; it
 * only binds views inflated elsewhere.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/happy_rating_item.xml. */
class HappyRatingItemBinding private constructor(
    private val rootView: FrameLayout,
    val tvReason: TextView,
) : ViewBinding {
    /**
     * Returns the FrameLayout row that holds tvReason.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): HappyRatingItemBinding = HappyRatingItemBinding(
            root as FrameLayout,
            root.findViewById(R.id.tvReason)!!,
        )
    }
}
