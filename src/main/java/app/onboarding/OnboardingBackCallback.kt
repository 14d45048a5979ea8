package app.onboarding

import androidx.activity.OnBackPressedCallback
import utils.ViewUtils

class OnboardingBackCallback(
    private val fragment: OnboardingFragment
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The callback is always enabled, so on the first page of the sign-up's onboarding the press
        // is consumed and nothing happens; shown as "how it works" ("IS_FROM_SIGN_UP" false), it closes.
        if (fragment.binding!!.onboardingViewPager.currentItem != 0) {
            ViewUtils.goToPreviousPage(fragment.binding!!.onboardingViewPager)
        } else if (!fragment.requireActivity().intent.getBooleanExtra("IS_FROM_SIGN_UP", true)) {
            fragment.requireActivity().finish()
        }
    }
}
