/*
 * A bottom sheet that collects terms consent and a country before a third-party sign-in. It
 * inflates its layout by hand, checks each required child view and builds the binding.
 * onViewCreated observes the activity-scoped LoginViewModel for countries, errors and sign-in
 * results, then calls fetchCountries. Both countriesData and the popup's selection go through
 * showCountry, which stores the choice in the view model and updates the terms links. Continue is
 * enabled only while the consent view reports checked, and it starts the Facebook or Google flow
 * according to the view model's signInType.
 */
package app.login.terms

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import utils.ViewHelpers
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.bottomsheet.CountryPickerPopup
import app.databinding.TermsBottomSheetBinding
import app.lifecycle.ObserverWrapper
import app.login.callback.FacebookLoginCallback
import app.login.callback.GoogleLoginCallback
import app.login.helper.FacebookLoginHelper
import app.login.helper.GoogleLoginHelper
import app.login.result.ResultData
import app.login.result.SignInType
import utils.ViewUtils
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.login.terms.TermsConsentView
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.Country
import com.facebook.login.widget.LoginButton

class TermsBottomSheet : BottomSheetBase() {

    /**
     * Scoped to the hosting activity, so selectedCountry and the login helpers assigned here live
     * in the activity's view model, not in this sheet.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private var _binding: TermsBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding: TermsBottomSheetBinding get() = _binding!!
    /**
     * Null until countries first emits, so taps on the country field do nothing before then.
     */
    private var popup: CountryPickerPopup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.terms_bottom_sheet, container, false)
        // Every child view is required; the first missing one is reported by its resource name
        var missingId = R.id.btnContinue
        val btnContinue = ViewBindings.findChildViewById<Button>(view, R.id.btnContinue)
        if (btnContinue != null) {
            missingId = R.id.btnFacebookLogin
            val btnFacebookLogin = ViewBindings.findChildViewById<LoginButton>(view, R.id.btnFacebookLogin)
            if (btnFacebookLogin != null) {
                missingId = R.id.countryTitle
                val countryTitle = ViewBindings.findChildViewById<TextView>(view, R.id.countryTitle)
                if (countryTitle != null) {
                    missingId = R.id.etCountryText
                    val etCountryText = ViewBindings.findChildViewById<TextView>(view, R.id.etCountryText)
                    if (etCountryText != null) {
                        missingId = R.id.loading
                        val loading = ViewBindings.findChildViewById<TGTGLoadingView>(view, R.id.loading)
                        if (loading != null) {
                            missingId = R.id.termsView
                            val termsView = ViewBindings.findChildViewById<TermsConsentView>(view, R.id.termsView)
                            if (termsView != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                if (title != null) {
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout, or a ClassCastException is thrown.
                                    _binding = TermsBottomSheetBinding(
                                        view as ConstraintLayout, btnContinue, btnFacebookLogin,
                                        countryTitle, etCountryText, loading, termsView, title
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the last lookup tried, which is the first one that returned
        // null; for example, if termsView is absent, the message names termsView.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner starts hidden; the Continue click shows it and the code-4 branch below hides it.
        binding.loading.visibility = View.GONE

        viewModel.apply {
            // Observers use this fragment as their lifecycle owner.
            countriesData.observe(this@TermsBottomSheet) { showCountry(it) }
            countries.observe(this@TermsBottomSheet) {
                // Each emission builds a new popup from a copy of the list, replacing the previous
                // one.
                popup = CountryPickerPopup(requireContext(), ArrayList(it), CountrySelectedListener(this@TermsBottomSheet))
            }

            // Any error shows a message and closes the sheet.
            err.observe(
                this@TermsBottomSheet,
                ObserverWrapper<Throwable> {
                    ViewUtils.showError(requireActivity(), it)
                    dismiss()
                }
            )

            allowSignInWithGoogle.observe(
                this@TermsBottomSheet,
                ObserverWrapper<ResultData> { result ->
                    when (result.code) {
                        // Codes 1, 3 and 5 leave the sheet unchanged.
                        1, 3, 5 ->
                            Unit

                        2 -> {
                            // A null messageRes falls back to the generic undefined-error text.
                            Toast.makeText(requireContext(), resources.getText(result.messageRes ?: R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
                            dismiss()
                        }

                        4 -> {
                            // Code 4 hides the spinner and re-enables Continue so the user can try
                            // again.
                            ViewHelpers.setVisible(binding.loading, false)
                            binding.btnContinue.isEnabled = true
                        }

                        6 -> {
                            Toast.makeText(requireContext(), resources.getText(result.messageRes ?: R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
                            dismiss()
                        }

                        7 -> {
                            // Code 7 always shows the no-internet text and ignores messageRes.
                            Toast.makeText(requireContext(), resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
                            dismiss()
                        }

                        else -> {
                            // Any unlisted code closes the sheet; for example, code 8 with a null
                            // messageRes shows the servers-busy text.
                            Toast.makeText(requireContext(), resources.getText(result.messageRes ?: R.string.generic_error_servers_are_busy), Toast.LENGTH_SHORT).show()
                            dismiss()
                        }
                    }
                }
            )

            // Called after the observers are registered, so they receive the fetched results.
            fetchCountries()
        }

        // Listeners
        ViewHelpers.setOnSafeClickListener(binding.etCountryText) {
            // The popup is centred on screen with zero offsets.
            popup?.showAtLocation(it, Gravity.CENTER, 0, 0)
        }

        binding.termsView.apply {
            setPrivacyEnabled(true)
            resetSettings()
            // Continue is enabled exactly while the consent view reports checked.
            setOnChecked { isEnabled -> binding.btnContinue.isEnabled = isEnabled }
        }

        ViewHelpers.setOnSafeClickListener(binding.btnContinue) {
            // With no network, nothing is disabled and only a toast is shown.
            if (ViewUtils.isNetworkAvailable(requireContext())) {
                // Disabled to block repeated starts until a code-4 result re-enables it.
                binding.btnContinue.isEnabled = false
                binding.loading.visibility = View.VISIBLE
                viewModel.apply{
                    if (signInType == SignInType.FB){
                        val helper = FacebookLoginHelper(requireContext(), binding.btnFacebookLogin)
                        // The helper is stored in the view model, which is also passed to the
                        // callback.
                        facebookLoginHelper = helper
                        helper.callback = FacebookLoginCallback(this)
                        // The Facebook flow is started by clicking the LoginButton from code.
                        binding.btnFacebookLogin.performClick()
                    }else{
                        // Any signInType other than FB takes the Google path.
                        val activity = requireActivity()
                        val helper = GoogleLoginHelper(activity)
                        googleLoginHelper = helper
                        helper.callback = GoogleLoginCallback(this)
                        // Started from the activity, so the result with request code 4321 goes to
                        // the activity's onActivityResult, not to this fragment.
                        activity.startActivityForResult(helper.client.signInIntent, 4321)
                    }
                }
            }else{
                Toast.makeText(requireContext(), resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
            }
        }

        // Screen tracking
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_THIRDPARTY_TERMS, null)
    }

    /**
     * A null country shows a placeholder and passes empty terms and privacy URLs.
     */
    fun showCountry(country: Country?) {
        viewModel.selectedCountry = country
        binding.termsView.setCountry(country)
        if(country == null) {
            binding.etCountryText.setText(R.string.terms_no_country_selected)
            binding.termsView.setUrls(requireActivity(), "", "")
        }else{
            binding.etCountryText.text = country.displayName
            // Missing URLs on the country are passed as empty strings.
            binding.termsView.setUrls(requireActivity(), country.termsUrl.orEmpty(), country.privacyUrl.orEmpty())
        }
    }

    /**
     * Popup Listener
     */
    private class CountrySelectedListener(private val parent: TermsBottomSheet) : CountryPickerPopup.OnCountrySelectedListener {
        override fun onCountrySelected(country: Country) {
            // Applies the picked country through the same path as countriesData.
            parent.showCountry(country)
        }
    }
}
