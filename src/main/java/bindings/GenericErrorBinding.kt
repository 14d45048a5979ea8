package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/generic_error_view.xml. */
class GenericErrorBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val title: TextView,
    val message: TextView,
    val errorActionBtn: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GenericErrorBinding {
            val root = inflater.inflate(R.layout.generic_error_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): GenericErrorBinding = GenericErrorBinding(
            root,
            root.findViewById(R.id.image),
            root.findViewById(R.id.title),
            root.findViewById(R.id.message),
            root.findViewById(R.id.errorActionBtn),
        )
    }
}
