/*
 * A plain holder of the onboarding screen's views with no inflate or bind. Whoever builds it
 * passes every view into the public constructor in this order.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** The view binding of layout/onboarding_fragment.xml (built by OnboardingFragment). */
class OnboardingFragmentBinding(
    private val rootView: ConstraintLayout,
    val btnBack: AppCompatButton,
    val btnGotIt: AppCompatButton,
    val btnNext: AppCompatButton,
    val btnSkip: AppCompatTextView,
    val ivBackArrow: AppCompatImageView,
    val onboardingTabLayout: TabLayout,
    val onboardingViewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root typed as View to satisfy ViewBinding.
     */
    override fun getRoot(): View = rootView
}
