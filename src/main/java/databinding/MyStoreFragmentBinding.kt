/*
 * Wraps the store screen's FrameLayout root and the single WebView inside it. inflate builds the
 * layout under an optional parent, and bind looks up the WebView by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.tgtg.customview.WebView
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/my_store_fragment.xml. */
class MyStoreFragmentBinding private constructor(private val rootView: FrameLayout, val webView: WebView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyStoreFragmentBinding {
            // Inflating without attaching lets a non-null parent supply LayoutParams. The view is
            // added only when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.my_store_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws if the root is not a FrameLayout or if no view with the webView id exists below
         * it.
         */
        @JvmStatic
        fun bind(root: View): MyStoreFragmentBinding =
            MyStoreFragmentBinding(root as FrameLayout, root.findViewById<WebView>(R.id.webView)!!)
    }
}
