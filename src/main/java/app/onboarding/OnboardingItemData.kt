/*
 * Text and animation file name shown on one onboarding page.
 */
package app.onboarding

data class OnboardingItemData(
    var animationFile: String,
    var title: String,
    var body: String
)
