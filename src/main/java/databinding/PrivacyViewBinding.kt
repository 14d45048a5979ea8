/*
 * Wraps the privacy menu screen. A toolbar title and back button are grouped in Toolbar, next to
 * five menu texts: export data, delete account, privacy link, third party and tracking.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/privacy_view.xml. */
class PrivacyViewBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val miExportData: TextView,
    val miDeleteAccount: TextView,
    val miPrivacyLink: TextView,
    val miThirdParty: TextView,
    val miTracking: TextView
) {
    class Toolbar(val titleText: TextView, val backButton: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrivacyViewBinding = bind(inflater.inflate(R.layout.privacy_view, null, false))

        /**
         * Toolbar's title and back button are searched from the whole root, so the first view
         * carrying each id wins. The menu texts follow in parameter order.
         */
        @JvmStatic
        fun bind(root: View): PrivacyViewBinding = PrivacyViewBinding(
            root as LinearLayout,
            Toolbar(root.findViewById<TextView>(R.id.titleText)!!, root.findViewById<ImageView>(R.id.backButton)!!),
            root.findViewById<TextView>(R.id.miExportData)!!,
            root.findViewById<TextView>(R.id.miDeleteAccount)!!,
            root.findViewById<TextView>(R.id.miPrivacyLink)!!,
            root.findViewById<TextView>(R.id.miThirdParty)!!,
            root.findViewById<TextView>(R.id.miTracking)!!
        )
    }
}
