package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/recycler_item_loading.xml (the loading row of a list). */
class RecyclerItemLoadingBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RecyclerItemLoadingBinding =
            RecyclerItemLoadingBinding(inflater.inflate(R.layout.recycler_item_loading, null, false))
    }
}
