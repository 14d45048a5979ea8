package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The loading row of the manufacturer list (layout/recycler_item_loading.xml). */
class LoadingItemViewBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoadingItemViewBinding =
            LoadingItemViewBinding(inflater.inflate(R.layout.recycler_item_loading, null, false))
    }
}
