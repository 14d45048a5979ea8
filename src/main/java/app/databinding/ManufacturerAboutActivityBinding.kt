/*
 * Inflates the parcels' about screen with no parent and keeps its pager, tab strip and close,
 * skip, help and continue buttons for the caller to wire up. It offers only inflate, with no
 * separate bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayout

/** The view binding of layout/manufacturer_about_activity.xml (about the parcels). */
class ManufacturerAboutActivityBinding private constructor(
    val root: LinearLayout,
    val viewPager: ViewPager2,
    val tabLayout: TabLayout,
    val closeButton: Button,
    val skipButton: Button,
    val helpButton: Button,
    val continueButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ManufacturerAboutActivityBinding {
            // A null parent means the root gets no container layout params and is not attached, so
            // the caller has to place it.
            val root = inflater.inflate(R.layout.manufacturer_about_activity, null, false)
            // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
            return ManufacturerAboutActivityBinding(
                root as LinearLayout,
                root.findViewById<ViewPager2>(R.id.viewPager),
                root.findViewById<TabLayout>(R.id.tabLayout),
                root.findViewById<Button>(R.id.closeButton),
                root.findViewById<Button>(R.id.skipButton),
                root.findViewById<Button>(R.id.helpButton),
                root.findViewById<Button>(R.id.continueButton)
            )
        }
    }
}
