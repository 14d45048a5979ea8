package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.tgtg.R

/** The view binding of layout/hidden_stores.xml. */
class HiddenStoresBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val unlockButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HiddenStoresBinding = bind(inflater.inflate(R.layout.hidden_stores, null, false))

        @JvmStatic
        fun bind(root: View): HiddenStoresBinding = HiddenStoresBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.backButton)!!,
            root.findViewById<Button>(R.id.unlockButton)!!
        )
    }
}
