/*
 * Builds the onboarding pager screen. It inflates the layout and checks every required child view,
 * fills a ViewPager2 with four fixed pages, links the tab strip, and wires the Next, Back, Skip
 * and Got it buttons. The public binding and backButtonJustHidden are shared with
 * OnboardingPageChangeCallback and OnboardingBackCallback. Those callbacks are registered in
 * onViewCreated, so they run only after onCreateView has set the binding. onDestroyView
 * unregisters the page callback before clearing the binding. When the opening intent lacks the
 * sign-up extra, Skip and Got it default to guest login, and the view model's OpenActivityEvent
 * then starts the next activity.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventTrackingManager
import app.databinding.OnboardingFragmentBinding
import app.events.OpenActivityEvent
import androidx.viewbinding.ViewBindings
import app.navigation.Navigation
import preferences.AppPreferences
import utils.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import order.dao.UserManager

class OnboardingFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment shares the same LoginViewModel instance with
     * anything else in that activity.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()

    /**
     * Non-null only between onCreateView and onDestroyView, and every use here and in both
     * callbacks unwraps it with !!, so touching it outside that window throws.
     */
    var binding: OnboardingFragmentBinding? = null

    /**
     * OnboardingPageChangeCallback logs through it; the injected graph may set another one.
     */
    @JvmField
    var eventTrackingManager: EventTrackingManager = EventTrackingManager

    /**
     * Starts true so that the first move from page 0 to page 1 fades Back in. The page callback
     * sets it again on page 0 and clears it after that fade.
     */
    var backButtonJustHidden = true

    /**
     * Assigned in onViewCreated, and onDestroyView depends on that having run before it reads
     * this.
     */
    private lateinit var onPageChangeCallback: OnboardingPageChangeCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.onboarding_fragment, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btnBack
        // missingId is set before each lookup, and the nesting stops at the first null. That id is
        // then reported, so a layout lacking btnNext fails with btnNext's resource name.
        val btnBack = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnBack)
        if (btnBack != null) {
            missingId = R.id.btnGotIt
            val btnGotIt = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnGotIt)
            if (btnGotIt != null) {
                missingId = R.id.btnNext
                val btnNext = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnNext)
                if (btnNext != null) {
                    missingId = R.id.btnSkip
                    val btnSkip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnSkip)
                    if (btnSkip != null) {
                        missingId = R.id.ivBackArrow
                        val ivBackArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivBackArrow)
                        if (ivBackArrow != null) {
                            missingId = R.id.onboardingTabLayout
                            val onboardingTabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.onboardingTabLayout)
                            if (onboardingTabLayout != null) {
                                missingId = R.id.onboardingViewPager
                                val onboardingViewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.onboardingViewPager)
                                if (onboardingViewPager != null) {
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout; any other root throws ClassCastException
                                    // here.
                                    binding = OnboardingFragmentBinding(
                                        view as ConstraintLayout,
                                        btnBack,
                                        btnGotIt,
                                        btnNext,
                                        btnSkip,
                                        ivBackArrow,
                                        onboardingTabLayout,
                                        onboardingViewPager
                                    )
                                    return binding!!.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before the next line, because once binding is null the !! would throw.
        binding!!.onboardingViewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // List order fixes the page positions 0 to 3. currentPageName and
        // OnboardingPageChangeCallback both switch on those indexes, so reordering or adding pages
        // needs them changed too.
        val items = listOf(
            // animation, title, body
            OnboardingItemData(
                "onboarding_store_journey.json",
                getString(R.string.onboarding_explore_title),
                getString(R.string.onboarding_explore_body)
            ),
            OnboardingItemData(
                "onboarding_surprise.json",
                getString(R.string.onboarding_ready_title),
                getString(R.string.onboarding_ready_body)
            ),
            OnboardingItemData(
                "onboarding_pickup.json",
                getString(R.string.onboarding_reserve_title),
                getString(R.string.onboarding_reserve_body)
            ),
            OnboardingItemData(
                "onboarding_collection.json",
                getString(R.string.onboarding_collect_title),
                getString(R.string.onboarding_collect_body)
            )
        )

        binding!!.onboardingViewPager.adapter = OnboardingPagerAdapter(items)

        // The empty configuration lambda leaves each tab without text or icon. The mediator still
        // keeps the tab count and selection in step with the pager.
        TabLayoutMediator(
            binding!!.onboardingTabLayout,
            binding!!.onboardingViewPager
        ) { _, _ -> }.attach()

        binding!!.btnNext.setOnClickListener {
            ViewUtils.goToNextPage(binding!!.onboardingViewPager)
        }

        binding!!.btnBack.setOnClickListener {
            ViewUtils.goToPreviousPage(binding!!.onboardingViewPager)
        }

        // Skip and Got it both log in as guest; the resulting screen change arrives through
        // viewState. Shown as "how it works" to a signed-in user ("IS_FROM_SIGN_UP" false), they close it.
        val fromSignUp = requireActivity().intent.getBooleanExtra("IS_FROM_SIGN_UP", true)
        // fromSignUp is read once here, so the buttons keep the choice made when the view was
        // created.
        binding!!.btnSkip.setOnClickListener {
            if (fromSignUp) loginViewModel.loginAsGuest() else requireActivity().finish()
        }

        binding!!.btnGotIt.setOnClickListener {
            if (fromSignUp) loginViewModel.loginAsGuest() else requireActivity().finish()
        }

        onPageChangeCallback = OnboardingPageChangeCallback(this)
        binding!!.onboardingViewPager.registerOnPageChangeCallback(onPageChangeCallback)

        // Tied to the view lifecycle so the observer stops when the view, and with it the binding,
        // goes away. Only OpenActivityEvent is acted on; other states are ignored here.
        loginViewModel.viewState.observe(
            viewLifecycleOwner,
            ViewStateObserver {
                if (it is OpenActivityEvent) {
                    startActivity(it.toIntent(requireActivity()))
                    // Called right after startActivity so that the slide animation applies to that
                    // transition.
                    requireActivity().overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                    // shouldFinish also closes this activity, so it is not left beneath the one
                    // just started.
                    if (it.shouldFinish) {
                        Navigation.Transition.finishWithTransition(requireActivity())
                    }
                }
            }
        )

        // Bound to viewLifecycleOwner, so the back handler is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            OnboardingBackCallback(this)
        )

        // The key is the user id followed by the suffix, so each user gets a separate flag; a user
        // id "42" gives "42howDoesItworkCardDismissed". It is written every time the view is
        // created, and apply saves asynchronously.
        AppPreferences.usersettings.edit().putBoolean("${UserManager.currentUser().userId}howDoesItworkCardDismissed", true).apply()
    }

    /**
     * Maps the pager index to an analytics page name; any index outside 0 to 3 gives an empty
     * string.
     */
    fun currentPageName(): String {
        return when (binding!!.onboardingViewPager.currentItem) {
            0 -> "Explore_The_Stores"
            1 -> "Its_A_Surprise"
            2 -> "Be_On_time"
            3 -> "Collect_And_Celebrate"
            else -> ""
        }
    }
}
