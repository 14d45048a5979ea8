/*
 * Gives typed access to layout hidden_stores: a LinearLayout with back and unlock buttons, a
 * header bound through PanicBannerBinding, a store list, an empty state and a loading view.
 * inflate builds the tree without a parent and bind resolves every id, failing fast on any missing
 * one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

/** The view binding of layout/hidden_stores.xml. */
class HiddenStoresBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val unlockButton: Button,
    @JvmField val header: PanicBannerBinding,
    @JvmField val storeList: RecyclerView,
    @JvmField val emptyStateLayout: LinearLayout,
    @JvmField val emptyStateView: View,
    @JvmField val loadingView: TGTGLoadingView
) {
    companion object {
        /**
         * The null parent means the root gets no layout params until it is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HiddenStoresBinding = bind(inflater.inflate(R.layout.hidden_stores, null, false))

        @JvmStatic
        fun bind(root: View): HiddenStoresBinding = HiddenStoresBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.backButton)!!,
            root.findViewById<Button>(R.id.unlockButton)!!,
            PanicBannerBinding.bind(root.findViewById(R.id.header)!!),
            root.findViewById<RecyclerView>(R.id.storeList)!!,
            root.findViewById<LinearLayout>(R.id.emptyStateLayout)!!,
            root.findViewById<View>(R.id.emptyStateView)!!,
            root.findViewById<TGTGLoadingView>(R.id.loadingView)!!
        )
    }
}
