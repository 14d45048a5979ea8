/*
 * Wraps the store screen: a back button, store name, address, information text and an error text
 * under a LinearLayout root, reached through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/store_view.xml. */
class StoreViewBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: ImageButton,
    val tvStoreName: TextView,
    val tvAddress: TextView,
    val tvInformation: TextView,
    val errorView: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): StoreViewBinding {
            // Inflates with no parent, so the root has no LayoutParams until it is added to a
            // container.
            val root: View = inflater.inflate(R.layout.store_view, null, false)
            // The root is cast to LinearLayout, which throws if the top element is another type.
            // The child lookups take their types from the constructor parameters they fill.
            return StoreViewBinding(
                root as LinearLayout,
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.tvStoreName),
                root.findViewById(R.id.tvAddress),
                root.findViewById(R.id.tvInformation),
                root.findViewById(R.id.errorView)
            )
        }
    }
}
