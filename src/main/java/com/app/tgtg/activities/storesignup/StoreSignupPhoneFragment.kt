package com.app.tgtg.activities.storesignup

import order.dao.UserManager
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import utils.setOnSafeClickListener
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.google.android.material.textfield.TextInputLayout
import extensions.Event
import kotlinx.coroutines.launch
import app.onboarding2.BaseFragment
import app.onboarding2.CountryCodeWatcher
import app.onboarding2.PhoneNumberWatcher

class StoreSignupPhoneFragment : BaseFragment() {
    private var countryCodeField: EditText? = null
    private var phoneField: EditText? = null
    var nextButton: Button? = null
    var countryCodeError: TextView? = null
    var phoneError: TextView? = null
    val cache: LinkedHashMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.store_signup_phone_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            // Looked up but not used further
            findViewById<TextInputLayout>(R.id.countryCodeLayout)
            countryCodeField = findViewById(R.id.countryCodeEditField)
            phoneField = findViewById(R.id.phoneEditField)
            nextButton = findViewById(R.id.btnNext)
            countryCodeError = findViewById(R.id.tvCCError)
            phoneError = findViewById(R.id.tvPNoError)
        }

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added again when the view is recreated.
        viewModel.phoneNumber.observe(viewLifecycleOwner) {
            phoneField?.setText(it)

            // No number (the view model keeps it as an empty one) empties the field but keeps the
            // layout's default title and description.
            if (!it.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.title)
                    .setText(R.string.join_tgtg_phone_title)
                view.findViewById<TextView>(R.id.description)
                    .setText(R.string.join_tgtg_phone_description)
            }
        }

        viewModel.phoneCountryCode.observe(viewLifecycleOwner) {
            countryCodeField?.setText(it)
        }
        nextButton?.setOnSafeClickListener {
            val ccText = countryCodeField?.text.toString()
            val phoneText = phoneField?.text.toString()

            // The country code is checked before the phone number, so a tap shows at most one
            // error. The button is then disabled and a watcher is attached to the empty field.
            if (ccText.isEmpty()) {
                countryCodeError?.visibility = View.VISIBLE
                nextButton?.isEnabled = false
                countryCodeField?.addTextChangedListener(CountryCodeWatcher(this))
                return@setOnSafeClickListener
            } else if (phoneText.isEmpty()) {
                phoneError?.visibility = View.VISIBLE
                nextButton?.isEnabled = false
                phoneField?.addTextChangedListener(PhoneNumberWatcher(this))
                return@setOnSafeClickListener
            } else {
                BaseFragment.hideKeyboard(activity)

                with (viewModel) {
                    // Compared against the stored user data to decide whether a save is needed; a copy, so that a
                    // save that fails leaves the stored user as it was.
                    val user = UserManager.instance.getUserData().copy()

                    // Just proceed to the next page and don't save again
                    if (ccText == user.phoneCountryCode && phoneText == user.phoneNumber) {
                        statusEvent.postValue(Event(R.id.action_storeSignupPhoneFragment_to_storeSignupCountryFragment))
                    } else {
                        // Success is signalled and the copy is updated before the save starts. The save runs in viewModelScope, so it continues if this
                        // view is destroyed.
                        successEvent.postValue(Event(true))
                        user.phoneCountryCode = ccText
                        user.phoneNumber = phoneText

                        viewModelScope.launch {
                            savePhoneNumber(user)
                        }
                    }
                }
            }
        }

        // Logged once per view creation, not per tap.
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_PHONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        cache.clear()
    }
}
