/*
 * Holds one onboarding page: its root ConstraintLayout, the Lottie animation, a guideline and the
 * title and body texts.
 */
package app.bindings

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The view binding of layout/onboarding_view.xml, one onboarding page (built by OnboardingPagerAdapter). */
class OnboardingViewBinding(
    private val rootView: ConstraintLayout,
    val lottieAnimationView: LottieAnimationView,
    val middle: Guideline,
    val tvBody: AppCompatTextView,
    val tvTitle: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout passed in, as the page's view.
     */
    override fun getRoot(): View = rootView
}
