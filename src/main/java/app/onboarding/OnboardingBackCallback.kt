package app.onboarding

import androidx.activity.OnBackPressedCallback
import utils.ViewUtils

class OnboardingBackCallback(
    private val fragment: OnboardingFragment
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The callback is always enabled, so on the first page the press is consumed and nothing
        // happens.
        if (fragment.binding!!.onboardingViewPager.currentItem != 0) {
            ViewUtils.goToPreviousPage(fragment.binding!!.onboardingViewPager)
        }
    }
}
