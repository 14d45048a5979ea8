/*
 * Runs on every page selection in the onboarding pager. It logs a screen event named after the
 * fragment's current page, then shows or hides Back, Skip and Got it for that position, fading
 * some of them in over 700 ms. It reads and writes the fragment's binding and
 * backButtonJustHidden, so it may only run while the fragment's view exists.
 */
package app.onboarding

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsEvent

class OnboardingPageChangeCallback(
    private val fragment: OnboardingFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.eventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_ONBOARDING,
            "Source",
            fragment.currentPageName()
        )
        when (position) {
            0 -> {
                fragment.binding!!.btnBack.isVisible = false
                fragment.backButtonJustHidden = true
            }
            // Back is not touched on the last page, so it keeps the state it had on page 2.
            3 -> {
                fragment.binding!!.btnSkip.isVisible = false
                fragment.binding!!.btnGotIt.isVisible = true
                fragment.binding!!.btnGotIt.alpha = 0f
                fragment.binding!!.btnGotIt.animate().alpha(1f).setDuration(700).start()
            }
            else -> {
                fragment.binding!!.btnSkip.isVisible = true
                fragment.binding!!.btnBack.isVisible = true
                fragment.binding!!.btnGotIt.isVisible = false
                // Fades Back in only on the first arrival at page 1 after page 0; for example 0→1
                // fades, but 1→2→1 does not.
                if (position == 1 && fragment.backButtonJustHidden) {
                    fragment.binding!!.btnBack.alpha = 0f
                    fragment.binding!!.btnBack.animate().alpha(1f).setDuration(700).start()
                    fragment.backButtonJustHidden = false
                }
            }
        }
    }
}
