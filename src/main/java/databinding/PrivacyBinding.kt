/*
 * Wraps the privacy screen: a cover image, title, description, OK and cancel buttons, and a back
 * button held in a Toolbar holder.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/privacy.xml. */
class PrivacyBinding private constructor(
    val root: LinearLayout,
    val rootLayout: LinearLayout,
    val toolbar: Toolbar,
    val ivCover: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val btnOk: Button,
    val btnCancel: Button
) {
    /**
     * Holds only the back button, which bind looks up from the root.
     */
    class Toolbar(val backButton: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrivacyBinding = bind(inflater.inflate(R.layout.privacy, null, false))

        /**
         * root is passed twice, so root and rootLayout name the same LinearLayout object.
         */
        @JvmStatic
        fun bind(root: View): PrivacyBinding = PrivacyBinding(
            root as LinearLayout,
            root,
            Toolbar(root.findViewById<ImageView>(R.id.backButton)!!),
            root.findViewById<ImageView>(R.id.ivCover)!!,
            root.findViewById<TextView>(R.id.tvTitle)!!,
            root.findViewById<TextView>(R.id.tvDescription)!!,
            root.findViewById<Button>(R.id.btnOk)!!,
            root.findViewById<Button>(R.id.btnCancel)!!
        )
    }
}
