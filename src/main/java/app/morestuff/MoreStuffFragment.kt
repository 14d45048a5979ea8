package app.morestuff

import account.AccountManager
import app.ui.ActionClickListener
import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.adyen.checkout.card.i_2
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.model.remote.user.response.Impact
import common.Screens
import common.isEmptyString
import databinding.FragmentMoreStuffBinding
import app.checkout.DialogClickListener
import app.checkout.ScreenClickListener
import app.itemview.DispatchingClickListener
import formatting.PriceFormatter
import links.LinkClickListener
import logging.AppLogger
import app.bottomsheet.LoadingModalPopup
import preferences.AppPreferences
import app.clicks.ViewClickListener

class MoreStuffFragment : MainView() {
    private val viewModel: FragmentMoreViewModel by viewModels()
    private lateinit var binding: FragmentMoreStuffBinding
    private var settingsStore: LoadingModalPopup? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMoreStuffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.d("onViewCreated()")
        // Window margins are applied only when hosted by MainActivity; otherwise the padding stays
        // as inflated.
        if (activity is MainActivity) {
            (activity as MainActivity?)?.let {
                // The bottom padding adds the bottom navigation height so the last items are not
                // covered by it.
                val subscription = it.getWindowMargins().subscribe { margins ->
                    binding.root.setPadding(
                        binding.root.paddingLeft,
                        margins.top,
                        binding.root.paddingRight,
                        margins.bottom + it.getView().bottomNavViewHeight,
                    )
                }
                // The subscription is handed to the activity to hold instead of being kept by this
                // fragment.
                it.addSubscription(subscription)
            }
        }
        // Null results are ignored, so the impact already shown stays on screen.
        viewModel.impact.observe(viewLifecycleOwner) { impact ->
            if (impact != null) {
                showImpact(impact)
            }
        }
        if (AccountManager.instance.current.showManufacturerItems) {
            binding.tvMagicBagsSaved.text = resources.getString(R.string.mnu_order_bags_saved_title)
        }
        binding.miCo2eSaved.setTitleContentDescription(getString(R.string.voice_over_co2e_saved_title))
        updateModeItems(AppPreferences.isBusinessMode)
        // The cached impact is shown at once; getImpact() below refreshes it through the observer.
        showImpact(AppPreferences.getImpact())
        binding.miMoneySaved.setOnClickListener(MoreStuffClickListener(this, 0))
        binding.miCo2eSaved.setOnClickListener(MenuClickListener(this, 0))
        binding.miBagsSaved.setOnClickListener(i_2(5, this))
        binding.miProfile.setOnClickListener(ActionClickListener(4, this))
        binding.miBlog.setOnClickListener(DialogClickListener(6, this))
        binding.miSwitchMode.setOnClickListener(ScreenClickListener(4, this))
        binding.helpDesk.setOnClickListener(ViewClickListener(4, this))
        // These listeners are attached only for non-business accounts; updateModeItems hides the
        // same views for business accounts.
        if (!viewModel.settings.current.isBusiness) {
            binding.miTerms.setOnClickListener(DispatchingClickListener(5, this))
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
        // The cache is read again on every resume, so values saved while away appear without a new
        // fetch.
        showImpact(AppPreferences.getImpact())
        val blogUrl = viewModel.settings.current.blogUrl
        // An empty blog URL hides the item; otherwise this link listener replaces the one set in
        // onViewCreated.
        if (isEmptyString(blogUrl)) {
            binding.miBlog.visibility = View.GONE
        } else {
            binding.miBlog.setOnClickListener(LinkClickListener(this, 1, blogUrl))
        }
        viewModel.featureFlags.trackEvent(AnalyticsEvent.SCREEN_MENU, null)
    }

    override val screenType: Screens.ScreenType
        get() = Screens.ScreenType.MORE

    /**
     * Two checks run in order: display mode first, then account type, which overrides the first
     * for miTerms, miDeliveryTerms and helpDesk.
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
                if (AccountManager.instance.current.showManufacturerItems) View.VISIBLE else View.GONE
        }
        // Keep this block after the mode block: for a non-business account it makes helpDesk
        // visible even in business mode.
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
                if (AccountManager.instance.current.showManufacturerItems) View.VISIBLE else View.GONE
        }
    }

    private fun showImpact(impact: Impact) {
        AppLogger.d("setImpact()  impact = " + impact)
        binding.tvMagicBagNumber.text = impact.magicBagCount.toString()
        binding.miMoneySaved.setValue(PriceFormatter.format(impact.moneySaved, 1))
        val co2eSaved: String
        if (PriceFormatter.isImperial) {
            // Kilograms are converted to pounds and truncated, e.g. 10 kg gives 22.046, shown as
            // 22 lb.
            co2eSaved = String.format(getString(R.string.co2e_saved_lb_value), (impact.co2eSaved * 2.2046).toInt())
        } else {
            co2eSaved = String.format(getString(R.string.co2e_saved_kg_value), impact.co2eSaved)
        }
        binding.miCo2eSaved.setValue(co2eSaved)
    }

    private fun showConnectionError(errorMessage: Int) {
        Toast.makeText(
            getContext(),
            requireContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
