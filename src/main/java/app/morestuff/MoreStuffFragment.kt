/*
 * Shows the More tab: it inflates its binding, pads the root to the host MainActivity's content
 * margins, and fills the impact figures first from the value cached in AppPreferences and then
 * from the view model's impact LiveData once getImpact delivers a result. Which rows are visible
 * comes from two inputs applied in order: the local business-mode preference, then the account's
 * isBusiness setting. Rows are wired to MoreStuffClickListener and MenuClickListener, which each
 * pick an action from an integer kind. onResume refreshes the payment breadcrumb, the cached
 * impact and the blog row, and logs the menu screen event.
 */
package app.morestuff

import app.common.DiscoverNavigationDialog
import app.discover2.Screen
import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import io.reactivex.disposables.Disposable
import androidx.fragment.app.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.model.remote.user.response.Impact
import databinding.FragmentMoreStuffBinding
import formatting.PriceFormatter
import links.LinkClickListener
import logging.AppLogger
import app.bottomsheet.LoadingModalPopup
import order.dao.UserManager
import preferences.AppPreferences
import android.content.Intent
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.storesignup.StoreSignupActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity

class MoreStuffFragment : Screen() {
    /**
     * Scoped to this fragment through viewModels(), so the impact LiveData and settings live as
     * long as the fragment, not the activity.
     */
    val viewModel: FragmentMoreViewModel by viewModels()
    private lateinit var binding: FragmentMoreStuffBinding
    var settingsStore: LoadingModalPopup? = null
    private var marginsSubscription: Disposable? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMoreStuffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing before super stops later margin emissions from writing padding into the
        // binding of a view that is already gone.
        marginsSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.debug("onViewCreated()")
        if (activity is MainActivity) {
            (activity as MainActivity?)?.let {
                // Left and right padding are kept and only top and bottom follow the margins, with
                // the bottom nav height added to the bottom; for example, top 24, bottom 48 and a
                // nav height of 56 give padding top 24 and bottom 104.
                val subscription = it.contentMargins().subscribe { margins ->
                    binding.root.setPadding(
                        binding.root.paddingLeft,
                        margins.top,
                        binding.root.paddingRight,
                        margins.bottom + it.view.bottomNavViewHeight,
                    )
                }
                // The subscription is kept by this fragment and disposed when its view is
                // destroyed.
                marginsSubscription = subscription
            }
        }
        // Bound to viewLifecycleOwner so updates stop with the view; null emissions are skipped,
        // so the cached figures stay on screen until a real value arrives.
        viewModel.impact.observe(viewLifecycleOwner) { impact ->
            if (impact != null) {
                showImpact(impact)
            }
        }
        // With manufacturer items enabled, the bag-count caption uses a different title string.
        if (UserManager.settings().showManufacturerItems) {
            binding.tvMagicBagsSaved.text = resources.getString(R.string.mnu_order_bags_saved_title)
        }
        binding.miCo2eSaved.setTitleContentDescription(getString(R.string.voice_over_co2e_saved_title))
        updateModeItems(AppPreferences.isBusinessMode)
        // The cached impact is shown straight away so the card is filled before the fetch below
        // returns.
        showImpact(AppPreferences.getImpact())
        // The same number means different actions in the two listener classes:
        // MoreStuffClickListener 0 opens money saved, while MenuClickListener 0 opens CO2e saved.
        binding.miMoneySaved.setOnClickListener(MoreStuffClickListener(this, 0))
        binding.miCo2eSaved.setOnClickListener(MenuClickListener(this, 0))
        binding.miBagsSaved.setOnClickListener(MoreStuffClickListener(this, 2))
        binding.miProfile.setOnClickListener(MoreStuffClickListener(this, 3))
        binding.miBlog.setOnClickListener(LinkClickListener(this, 1, viewModel.settings.current.blogUrl))
        binding.miSwitchMode.setOnClickListener(MenuClickListener(this, 3))
        binding.helpDesk.setOnClickListener(MenuClickListener(this, 2))
        // Terms, delivery terms and store sign-up only get listeners for non-business accounts;
        // for business accounts updateModeItems hides these rows.
        if (!viewModel.settings.current.isBusiness) {
            binding.miTerms.setOnClickListener(MoreStuffClickListener(this, 4))
        }
        if (!viewModel.settings.current.isBusiness) {
            binding.miDeliveryTerms.setOnClickListener(MoreStuffClickListener(this, 1))
        }
        if (!viewModel.settings.current.isBusiness) {
            binding.tvStoreSignUpButton.setText(R.string.more_stuff_contact_us_button)
            binding.storeSignUp.setOnClickListener(MenuClickListener(this, 1))
        }
        viewModel.getImpact()
    }

    override fun onResume() {
        super.onResume()
        binding.miProfile.setExpiredPaymentBreadcrumb(viewModel.settings.current.hasExpiredPaymentMethods)
        showImpact(AppPreferences.getImpact())
        val blogUrl = viewModel.settings.current.blogUrl
        // A null or empty blog URL hides the row; otherwise the listener is replaced with the
        // current URL, since settings may have changed after onViewCreated.
        if (blogUrl.isNullOrEmpty()) {
            binding.miBlog.visibility = View.GONE
        } else {
            binding.miBlog.setOnClickListener(LinkClickListener(this, 1, blogUrl))
        }
        viewModel.featureFlags.logEventWithProperties(AnalyticsEvent.SCREEN_MENU, null)
    }

    override val screenType: DiscoverNavigationDialog.ScreenType
        get() = DiscoverNavigationDialog.ScreenType.MORE

    /**
     * Runs two passes, and the second overrides the first for the rows they share. With business
     * mode on and an account that is a business: switch row visible with the customer-mode title,
     * bags, impact card, help desk, terms, sign-up and delivery terms hidden. With both off:
     * everything shows except the switch row, and delivery terms only when showManufacturerItems
     * is set.
     */
    private fun updateModeItems(isBusinessMode: Boolean) {
        if (isBusinessMode) {
            binding.miSwitchMode.setTitle(R.string.more_stuff_menu_item_customer_mode)
            binding.miBagsSaved.visibility = View.GONE
            binding.cvImpactView.visibility = View.GONE
            binding.helpDesk.visibility = View.GONE
        } else {
            binding.miSwitchMode.setTitle(R.string.more_stuff_menu_item_business_mode)
            binding.miBagsSaved.visibility = View.VISIBLE
            binding.cvImpactView.visibility = View.VISIBLE
            binding.miTerms.visibility = View.VISIBLE
            binding.miDeliveryTerms.visibility =
                if (UserManager.settings().showManufacturerItems) View.VISIBLE else View.GONE
        }
        // This block runs last, so it decides the final visibility of miTerms, miDeliveryTerms and
        // storeSignUp whatever the mode preference was.
        if (viewModel.settings.current.isBusiness) {
            binding.miSwitchMode.visibility = View.VISIBLE
            binding.miTerms.visibility = View.GONE
            binding.storeSignUp.visibility = View.GONE
            binding.miDeliveryTerms.visibility = View.GONE
        } else {
            binding.miSwitchMode.visibility = View.GONE
            binding.helpDesk.visibility = View.VISIBLE
            binding.miTerms.visibility = View.VISIBLE
            binding.storeSignUp.visibility = View.VISIBLE
            binding.miDeliveryTerms.visibility =
                if (UserManager.settings().showManufacturerItems) View.VISIBLE else View.GONE
        }
    }

    private fun showImpact(impact: Impact) {
        AppLogger.debug("setImpact()  impact = " + impact)
        // The bag count is shown as a plain integer, with no formatting.
        binding.tvMagicBagNumber.text = impact.magicBagCount.toString()
        binding.miMoneySaved.setValue(PriceFormatter.formatPrice(impact.moneySaved, 1))
        val co2eSaved: String
        // In imperial units the saved value is multiplied by 2.2046 and truncated, so 10.0 becomes
        // 22.046 and is shown as 22. The other branch passes the value unchanged into the kg
        // string.
        if (PriceFormatter.isImperial()) {
            co2eSaved = String.format(getString(R.string.co2e_saved_lb_value), (impact.co2eSaved * 2.2046).toInt())
        } else {
            co2eSaved = String.format(getString(R.string.co2e_saved_kg_value), impact.co2eSaved)
        }
        binding.miCo2eSaved.setValue(co2eSaved)
    }

    /**
     * The toast always shows the generic unable-to-connect text.
     */
    fun showErrorMessage(errorMessage: Int) {
        Toast.makeText(
            getContext(),
            requireContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
            Toast.LENGTH_SHORT,
        ).show()
    }
}

/**
 * The More tab's rows that open a screen of the account (kind): 0 money saved, 1 the delivery
 * terms, 2 the orders (bags saved), 3 the profile, 4 the terms and conditions.
 */
class MoreStuffClickListener(private val fragment: MoreStuffFragment, private val kind: Int) : View.OnClickListener {
    /**
     * Every kind ends with the right-to-left slide transition. Any kind outside 0 to 3 falls to
     * the terms web view.
     */
    override fun onClick(v: View?) {
        val activity = fragment.requireActivity()
        when (kind) {
            0 -> activity.startActivity(Intent(activity, MoneySavedActivity::class.java))
            1 -> PriceFormatter.openWebView(
                activity, "deliveryTerms", UserManager.getAppSettings().manufacturerTermsUrl,
                R.string.webview_delivery_terms_title, false
            )
            2 -> {
                // Started on the activity with request code 1000, so the result goes to the
                // activity's onActivityResult. The transition is applied here and the method
                // returns, so it is not applied a second time.
                activity.startActivityForResult(Intent(activity, OrderListActivity::class.java), 1000)
                activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                return
            }
            3 -> activity.startActivity(Intent(activity, ProfileActivity::class.java))
            else -> PriceFormatter.openWebView(
                activity, "terms", UserManager.getAppSettings().termsUrl,
                R.string.webview_terms_and_condition_title, false
            )
        }
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}

/**
 * The More tab's other rows (kind): 0 the CO2e avoided, 1 store sign-up, 2 the help centre,
 * 3 switching a store account between store and customer mode (the main screen opens again in
 * the other mode).
 */
class MenuClickListener(private val fragment: MoreStuffFragment, private val kind: Int) : View.OnClickListener {
    /**
     * Kinds 0 to 2 open a screen and then slide; any other kind toggles the mode.
     */
    override fun onClick(v: View?) {
        val activity = fragment.requireActivity()
        when (kind) {
            0 -> activity.startActivity(Intent(activity, Co2eSavedActivity::class.java))
            // Request code 710 goes through the activity, so the sign-up result is handled there
            // and not in this fragment.
            1 -> activity.startActivityForResult(Intent(activity, StoreSignupActivity::class.java), 710)
            2 -> activity.startActivity(Intent(activity, ChooseTopicActivity::class.java))
            else -> {
                // The flipped preference is what updateModeItems reads the next time the More view
                // is created. Returning early skips the slide transition on this path.
                AppPreferences.isBusinessMode = !AppPreferences.isBusinessMode
                PriceFormatter.openMainScreen(activity)
                return
            }
        }
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
