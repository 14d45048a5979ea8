/*
 * Reacts to each page change of the about pager by sending one analytics event that names the
 * page, then showing or hiding the skip, continue and close buttons for that page. It shares the
 * activity's isFirstLoad flag: page 0 sets it, and the first arrival at page 1 afterwards fades in
 * the skip button and clears it.
 */
package manufacturer.about

import utils.ViewHelpers
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsEvent
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity

class AboutPageChangeCallback(val activity: ManufacturerAboutActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(idx: Int) {
        // The label is read from the pager's currentItem rather than idx; any position other than
        // 0, 1 or 2 sends an empty string.
        activity.analytics.trackEvent(AnalyticsEvent.SCREEN_ABOUT_MAGIC_PARCEL, "Type", when (activity.binding!!.viewPager.currentItem) {
            0 -> "Introducing_Magic_Parcel"
            1 -> "Quiz"
            2 -> "Correct_Answer"
            else -> ""
        })

        when(idx) {
            0 -> {
                ViewHelpers.setVisible(activity.binding!!.skipButton, false)
                activity.isFirstLoad = true
            }
            // On the last page only the close button stays, and it fades in instead of appearing
            // at once.
            2 -> {
                ViewHelpers.setVisible(activity.binding!!.closeButton, true)
                ViewHelpers.setVisible(activity.binding!!.skipButton, false)
                ViewHelpers.setVisible(activity.binding!!.continueButton, false)
                activity.fadeInView(activity.binding!!.closeButton)
            }
            else -> {
                ViewHelpers.setVisible(activity.binding!!.skipButton, true)
                ViewHelpers.setVisible(activity.binding!!.continueButton, true)
                ViewHelpers.setVisible(activity.binding!!.closeButton, false)

                // Only load once the first time when they swipe to the 2nd screen
                if (idx == 1) {
                    // Going 0→1→2→1 fades the skip button only on the first visit to page 1;
                    // revisiting page 0 sets the flag again.
                    if (activity.isFirstLoad) {
                        activity.fadeInView(activity.binding!!.skipButton)
                        activity.isFirstLoad = false
                    }
                }

            }
        }

    }

}
