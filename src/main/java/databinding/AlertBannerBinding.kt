/*
 * Binding for the alert banner layout. bind asserts each of its seven child lookups with !!, so a
 * missing id throws NullPointerException inside bind rather than later. actionView is typed only
 * as View, so any view class may carry that id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/alert_banner.xml. */
class AlertBannerBinding private constructor(
    private val rootView: LinearLayout,
    val actionView: View,
    val ivStoreLogo1: ImageView,
    val ivStoreLogo2: ImageView,
    val tvVoucherTitle: TextView,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val tvTagLine: TextView,
) : ViewBinding {
    /**
     * Narrows the root to LinearLayout for callers.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When given, the parent supplies layout params for the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AlertBannerBinding {
            // attachToParent is false here, so adding the view is left to the next line.
            val root = inflater.inflate(R.layout.alert_banner, parent, false)
            // With a null parent and attachToParent true, nothing is added and the view comes back
            // unattached, with no error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A non-LinearLayout root throws ClassCastException before any lookup runs.
         */
        @JvmStatic
        fun bind(root: View): AlertBannerBinding = AlertBannerBinding(
            root as LinearLayout,
            root.findViewById<View>(R.id.actionView)!!,
            root.findViewById<ImageView>(R.id.ivStoreLogo1)!!,
            root.findViewById<ImageView>(R.id.ivStoreLogo2)!!,
            root.findViewById<TextView>(R.id.tvVoucherTitle)!!,
            root.findViewById<TextView>(R.id.tvTitle)!!,
            root.findViewById<TextView>(R.id.tvSubtitle)!!,
            root.findViewById<TextView>(R.id.tvTagLine)!!,
        )
    }
}
