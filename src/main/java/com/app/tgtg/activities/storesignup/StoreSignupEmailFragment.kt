/*
 * Email step of store signup. It pre-fills the field from the view model and validates the typed
 * address. On Next, it saves the address to the user profile only when it differs from the stored
 * one, then moves to the phone step. Navigation is requested by posting a destination id to the
 * view model's statusEvent rather than by navigating here.
 */
package com.app.tgtg.activities.storesignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import utils.ViewHelpers
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import extensions.Event
import kotlinx.coroutines.launch
import order.dao.UserManager
import app.onboarding2.BaseFragment
import utils.ViewUtils

class StoreSignupEmailFragment : BaseFragment() {
    private var emailField: EditText? = null
    private var nextButton: Button? = null
    private var errorTextView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.store_signup_email_view, container, false)

        return v
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        emailField = v.findViewById(R.id.emailEditField)
        nextButton = v.findViewById(R.id.btnNext)
        errorTextView = v.findViewById(R.id.tvError)

        // Runs on each email update. A non-empty email swaps in the title and description texts,
        // and Next is enabled only when ViewUtils.isInvalidEmail rejects nothing.
        vm.email.observe(viewLifecycleOwner) { email ->
            emailField?.setText(email)
            email?.takeIf { it.isNotEmpty() }?.let {
                v.findViewById<TextView>(R.id.title).setText(R.string.join_tgtg_email_title)
                v.findViewById<TextView>(R.id.description).setText(R.string.join_tgtg_email_description)
            }
            nextButton?.isEnabled = !ViewUtils.isInvalidEmail(emailField?.text.toString())
        }

        emailField?.let { field ->
            ViewHelpers.afterTextChanged(field) {
                // Any non-empty text enables Next and hides the error. Full validation waits for
                // the click.
                nextButton?.isEnabled = (it.length > 0)
                errorTextView?.visibility = View.INVISIBLE
            }
        }

        nextButton?.let { button ->
            ViewHelpers.setOnSafeClickListener(button) {
                // An invalid address shows the error and disables Next until the text changes
                // again.
                if (ViewUtils.isInvalidEmail(emailField?.text.toString())) {
                    errorTextView?.visibility = View.VISIBLE
                    nextButton?.isEnabled = false
                } else {
                    errorTextView?.visibility = View.INVISIBLE
                    BaseFragment.hideKeyboard(activity)

                    val viewModel = vm
                    val email = emailField?.text.toString()
                    viewModel.pendingEmail = email
                    val userData = UserManager.getUserData().copy()
                    // An unchanged email skips the update and goes straight to the phone step. For
                    // example, retyping the saved address makes no request.
                    if (email != userData.email) {
                        viewModel.loading.postValue(Event(true))
                        userData.email = email
                        viewModel.viewModelScope.launch {
                            // Navigation happens only when the update result is non-null. Loading
                            // is cleared either way, so a null result leaves the user on this
                            // screen.
                            if (viewModel.updateUser(userData) != null) {
                                viewModel.statusEvent.postValue(Event(R.id.action_storeSignupEmailFragment_to_storeSignupPhoneFragment))
                            }
                            viewModel.loading.postValue(Event(false))
                        }
                    } else {
                        viewModel.statusEvent.postValue(Event(R.id.action_storeSignupEmailFragment_to_storeSignupPhoneFragment))
                    }

                    // Re-enabled at once, even while the update is still running in the coroutine.
                    nextButton?.isEnabled = true
                }
            }
        }
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_EMAIL, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
