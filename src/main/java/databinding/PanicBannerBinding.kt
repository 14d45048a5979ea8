package databinding

import android.view.View
import android.widget.ImageButton
import com.app.tgtg.R

/** The view binding of the hidden-stores header: its action button. */
class PanicBannerBinding private constructor(
    val root: View,
    @JvmField val button: ImageButton
) {
    companion object {
        @JvmStatic
        fun bind(root: View): PanicBannerBinding = PanicBannerBinding(root, root.findViewById<ImageButton>(R.id.button)!!)
    }
}
