/*
 * Wraps the tracking consent layout: inflate builds the view tree with no parent and hands it to
 * bind, which casts the root to a LinearLayout and looks up the six controls by id once, so
 * callers read them as fields instead of searching the tree again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.app.tgtg.R

/** The view binding of layout/tracking_consent_view.xml. */
class TrackingConsentViewBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val analyticsSwitch: SwitchCompat,
    val marketingSwitch: SwitchCompat,
    val btnSave: Button,
    val btnDecline: Button,
    val marketingInfo: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrackingConsentViewBinding =
            bind(inflater.inflate(R.layout.tracking_consent_view, null, false))

        /**
         * Throws if the root is not a LinearLayout or any of the ids is absent, because of the
         * cast and the !! on each lookup.
         */
        @JvmStatic
        fun bind(root: View): TrackingConsentViewBinding = TrackingConsentViewBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.backButton)!!,
            root.findViewById<SwitchCompat>(R.id.analyticsSwitch)!!,
            root.findViewById<SwitchCompat>(R.id.marketingSwitch)!!,
            root.findViewById<Button>(R.id.btnSave)!!,
            root.findViewById<Button>(R.id.btnDecline)!!,
            root.findViewById<TextView>(R.id.marketingInfo)!!
        )
    }
}
